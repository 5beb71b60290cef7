/*
 * Checks ListViewData's conversions. These are pick codes turned into words with the team names,
 * the three status words in scores replaced by localised strings, the outcome judged from a raw
 * score and pick, icon and drawable lookup, and a Parcel round trip. Each helper builds a fresh
 * object, so no assertion depends on an earlier one.
 */
package net.dalrolia.justonegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListViewDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The team names are needed because setPick writes them into the pick text.
     */
    private ListViewData match() {
        ListViewData data = new ListViewData();
        data.setHomeTeam("Arsenal");
        data.setAwayTeam("Chelsea");
        return data;
    }

    private String pick(String code) {
        ListViewData data = match();
        data.setPick(code, context);
        return data.getPick();
    }

    /**
     * No teams are set here, which shows that setOutcome needs only the scores and the pick.
     */
    private String outcome(String scores, String pick) {
        ListViewData data = new ListViewData();
        data.setOutcome(scores, pick);
        return data.getOutcome();
    }

    private ListViewData parcelled(ListViewData data) {
        Parcel parcel = Parcel.obtain();
        // After writing, the parcel's position is at the end; it must be rewound to 0 before
        // CREATOR reads it, or nothing would be read back.
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ListViewData copy = ListViewData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void setPickTurnsCodesIntoWords() {
        // "X" and "x" are both accepted, and "1x" and "x1" give the same text, so letter case and
        // order within a double-chance code do not matter. An unknown code such as "unreliable" is
        // passed through unchanged.
        assertEquals("Arsenal wins", pick("1"));
        assertEquals("Chelsea wins", pick("2"));
        assertEquals("Draw", pick("X"));
        assertEquals("Arsenal win or draw", pick("1x"));
        assertEquals("Arsenal win or draw", pick("x1"));
        assertEquals("Chelsea win or draw", pick("2x"));
        assertEquals("Chelsea win or draw", pick("x2"));
        assertEquals("Arsenal/Chelsea", pick("12"));
        assertEquals("Over 2.5 goals", pick("o2.5"));
        assertEquals("Under 0.5 goals", pick("u0.5"));
        assertEquals("Both teams to score", pick("bts"));
        assertEquals("Not both teams to score", pick("nbts"));
        assertEquals("unreliable", pick("unreliable"));
    }

    @Test
    public void setScoresLocalisesTheThreeStatusWords() {
        ListViewData data = new ListViewData();
        data.setScores("Postponed", context);
        assertEquals(context.getString(R.string.postponed), data.getScores());
        data.setScores("Canceled", context);
        assertEquals(context.getString(R.string.canceled), data.getScores());
        data.setScores("Abandoned", context);
        assertEquals(context.getString(R.string.abandoned), data.getScores());
        // A real score is not one of the three status words and is kept as it is.
        data.setScores("3-1", context);
        assertEquals("3-1", data.getScores());
    }

    @Test
    public void setOutcomeJudgesEachPickFamily() {
        // Worked cases: "2-1" has 3 goals, so o2.5 wins and u2.5 loses. "3-2" has 5 goals, below
        // 5.5. Pick "12" wins only when one side wins, so "1-1" loses. Both teams must score for
        // bts, so "0-2" loses. An unknown pick loses, and a score that is not two numbers, such as
        // "?-?" or "Postponed", is undecided whatever the pick.
        assertEquals("won", outcome("2-1", "1"));
        assertEquals("lost", outcome("2-1", "2"));
        assertEquals("won", outcome("1-1", "x"));
        assertEquals("won", outcome("1-1", "1X"));
        assertEquals("lost", outcome("0-1", "x1"));
        assertEquals("won", outcome("0-1", "2x"));
        assertEquals("lost", outcome("2-0", "x2"));
        assertEquals("won", outcome("0-1", "12"));
        assertEquals("lost", outcome("1-1", "12"));
        assertEquals("won", outcome("2-1", "o2.5"));
        assertEquals("lost", outcome("2-1", "u2.5"));
        assertEquals("won", outcome("0-0", "u0.5"));
        assertEquals("lost", outcome("3-2", "o5.5"));
        assertEquals("won", outcome("1-2", "bts"));
        assertEquals("lost", outcome("0-2", "bts"));
        assertEquals("won", outcome("0-2", "nbts"));
        assertEquals("lost", outcome("2-1", "something"));
        assertEquals("undecided", outcome("?-?", "1"));
        assertEquals("undecided", outcome("Postponed", "1"));
    }

    @Test
    public void iconsComeFromTheLeagueAndTheOutcome() {
        ListViewData data = new ListViewData();
        // The icon name comes from the part of the league text before the comma, lower-cased with
        // underscores. A league without a comma, such as "Friendlies", leaves the previous icon in
        // place, and a fresh object has none.
        data.setCountryLeague("South Korea, K League");
        assertEquals("south_korea", data.getCountryIcon());
        data.setCountryLeague("Friendlies");
        assertEquals("south_korea", data.getCountryIcon());
        assertNull(new ListViewData().getCountryIcon());

        // getOutcomeId ignores case, and getResId answers -1 when the class has no field of that
        // name, as with "south_korea" among the drawables.
        assertEquals(R.drawable.won_icon, data.getOutcomeId("WON"));
        assertEquals(R.drawable.lost_icon, data.getOutcomeId("lost"));
        assertEquals(R.drawable.undecided, data.getOutcomeId("undecided"));
        assertEquals(R.drawable.lost_icon, ListViewData.getResId("lost_icon", R.drawable.class));
        assertEquals(-1, ListViewData.getResId("south_korea", R.drawable.class));
    }

    @Test
    public void parcelKeepsTheEightWrittenFields() {
        // Every field is given a value that differs from its default, so each assertion shows that
        // the field really passed through the parcel.
        ListViewData data = match();
        data.setCountryLeague("England, Premier League");
        data.setScores("2-1", context);
        data.setPick("1", context);
        data.setOdds(1.85);
        data.setOutcome("2-1", "1");
        data.setProb(0.55);

        ListViewData copy = parcelled(data);

        assertEquals("England, Premier League", copy.getCountryLeague());
        assertEquals("Arsenal", copy.getHomeTeam());
        assertEquals("Chelsea", copy.getAwayTeam());
        assertEquals("2-1", copy.getScores());
        assertEquals("Arsenal wins", copy.getPick());
        assertEquals(1.85, copy.getOdds(), 0);
        assertEquals("won", copy.getOutcome());
        assertEquals(0.55, copy.getProb(), 0);
    }

    @Test
    public void parcelKeepsAnUnsetProbabilityUnset() {
        ListViewData copy = parcelled(match());

        assertEquals("Arsenal", copy.getHomeTeam());
        // getProb returns a boxed value, and an unset probability must come back null rather than
        // 0.
        assertNull(copy.getProb());
    }
}
