/*
 * Carries one match prediction for the list and turns raw feed values into display text. setScores
 * swaps status words for localised strings, setPick expands pick codes into readable text using
 * the team names, and setOutcome grades the raw score against the raw pick code to store "won",
 * "lost" or "undecided". Call order matters: team names must be set before setPick, and setOutcome
 * must receive the raw pick code, not the stored display text. Parcel support carries only the
 * core match fields, leaving the rest at their defaults when the object is rebuilt.
 */
package net.dalrolia.justonegame;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

public class ListViewData implements Parcelable {

        private String mCountryLeague;
        private String mHomeTeam;
        private String mAwayTeam;
        private String mScores;
        private String mPick;

        /**
         * Decimal odds shown by the adapter with two decimals.
         */
        private double mOdds;
        /**
         * One of "won", "lost" or "undecided", set only by setOutcome; stays null until that call.
         */
        private String mOutcome;

        private String mValue;
        private String mPrediction;
        private String mDate;
        /**
         * Drives whether the adapter shows the date header on this row.
         */
        private boolean mIsFirstItem;
        /**
         * Suppresses the subscribe button on this row when true.
         */
        private boolean mIsLastItem;
        private String mType;
        /**
         * Combined with the subscription flag to decide whether the subscribe prompt appears.
         */
        private boolean mIsTodays;
        /**
         * Lowercase, underscore-joined country part of the league label, derived in
         * setCountryIcon.
         */
        private String mCountryIcon;

        /**
         * Boxed so it can stay null when no probability is supplied; parcelled with writeValue for
         * that reason.
         */
        private Double mProb;

        public boolean isTodays() {
            return mIsTodays;
        }

        public void setIsTodays(boolean isTodays) {
            this.mIsTodays = isTodays;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            this.mType = type;
        }

        public boolean isLastItem() {
            return mIsLastItem;
        }

        public void setLastItem(boolean mIsLastItem) {
            this.mIsLastItem = mIsLastItem;
        }

        public boolean isFirstItem() {
            return mIsFirstItem;
        }

        public void setFirstItem(boolean mIsFirstItem) {
            this.mIsFirstItem = mIsFirstItem;
        }

        public String getDate() {
            return mDate;
        }

        public void setDate(String date) {
            this.mDate = date;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            this.mValue = value;
        }

        public String getPrediction() {
            return mPrediction;
        }

        public void setPrediction(String prediction) {
            this.mPrediction = prediction;
        }

        public ListViewData() {

        }

        public String getCountryLeague() {
            return mCountryLeague;
        }

        /**
         * Setting the league also derives the country icon name, so the two stay in step whenever
         * the league changes.
         */
        public void setCountryLeague(String countryLeague) {
            this.mCountryLeague = countryLeague;
            setCountryIcon(countryLeague);
        }

        public String getHomeTeam() {
            return mHomeTeam;
        }

        public void setHomeTeam(String homeTeam) {
            this.mHomeTeam = homeTeam;
        }

        public String getAwayTeam() {
            return mAwayTeam;
        }

        public void setAwayTeam(String awayTeam) {
            this.mAwayTeam = awayTeam;
        }

        public String getScores() {
            return mScores;
        }

    /**
     * Only the exact, case-sensitive words "Postponed", "Canceled" and "Abandoned" are replaced by
     * localised text; any other value, such as "2 - 1", is stored as given. A null value throws,
     * since switching on a null string fails.
     */
    public void setScores(String scores, Context context) {

        switch(scores) {

            case "Postponed":

                this.mScores = context.getResources().getString(R.string.postponed);

                break;
            case "Canceled":

                this.mScores = context.getResources().getString(R.string.canceled);
                break;

            case "Abandoned":

                this.mScores = context.getResources().getString(R.string.abandoned);
                break;

            default:

                this.mScores = scores;
                break;
        }
    }

        public String getPick() {
            return mPick;
        }

        /**
         * The code is lowercased before matching, so "1X" and "1x" both give the home team name
         * plus the win-or-draw text. Team names are read at this moment, so setHomeTeam and
         * setAwayTeam must come first or the text starts with "null". Unknown codes are stored
         * unchanged, which is how "unreliable" reaches the adapter's no-tips check.
         */
        public void setPick(String pick, Context context) {

            switch(pick.toLowerCase()) {

                case "1":

                    this.mPick = mHomeTeam + context.getResources().getString(R.string.wins);
                    break;
                case "2":

                    this.mPick = mAwayTeam + context.getResources().getString(R.string.wins);
                    break;
                case "x":

                    this.mPick = context.getResources().getString(R.string.draws);
                    break;
                case "1x":

                    this.mPick = mHomeTeam + context.getResources().getString(R.string.windraw);
                    break;
                case "2x":

                    this.mPick = mAwayTeam + context.getResources().getString(R.string.windraw);
                    break;
                case "x1":

                    this.mPick = mHomeTeam + context.getResources().getString(R.string.windraw);
                    break;
                case "x2":

                    this.mPick = mAwayTeam + context.getResources().getString(R.string.windraw);
                    break;
                case "12":

                    // Either team to win shows both names separated by a slash, e.g. "Home/Away".
                    this.mPick = mHomeTeam + "/" +mAwayTeam;
                    break;
                case "o0.5":

                    this.mPick = context.getResources().getString(R.string.ov05);
                    break;
                case "u0.5":

                    this.mPick = context.getResources().getString(R.string.un05);
                    break;
                case "o1.5":

                    this.mPick = context.getResources().getString(R.string.ov15);
                    break;
                case "u1.5":

                    this.mPick = context.getResources().getString(R.string.un15);
                    break;
                case "o2.5":

                    this.mPick = context.getResources().getString(R.string.ov25);
                    break;
                case "u2.5":

                    this.mPick = context.getResources().getString(R.string.un25);
                    break;
                case "o3.5":

                    this.mPick = context.getResources().getString(R.string.ov35);
                    break;
                case "u3.5":

                    this.mPick = context.getResources().getString(R.string.un35);
                    break;
                case "o4.5":

                    this.mPick = context.getResources().getString(R.string.ov45);
                    break;
                case "u4.5":

                    this.mPick = context.getResources().getString(R.string.un45);
                    break;
                case "o5.5":

                    this.mPick = context.getResources().getString(R.string.ov55);
                    break;
                case "u5.5":

                    this.mPick = context.getResources().getString(R.string.un55);
                    break;
                case "bts":

                    this.mPick = context.getResources().getString(R.string.bts);
                    break;
                case "nbts":

                    this.mPick = context.getResources().getString(R.string.ots);
                    break;
                default:

                    this.mPick = pick;
                    break;
            }
        }

        public double getOdds() {
            return mOdds;
        }

        public void setOdds(double odds) {
            this.mOdds = odds;
        }

        public Double getProb() {
            return mProb;
        }

        public void setProb(Double prob) {
            this.mProb = prob;
        }

        public String getCountryIcon() {
            return mCountryIcon;
        }

        public String getOutcome() { return mOutcome; }

        /**
         * A score is graded only if it has no "?" and both its first and last characters are
         * digits, so "2 - 1" is graded while "Postponed" or "? - ?" become "undecided". The pick
         * must be the raw code, because didWeWin matches codes such as "o2.5", not display text.
         * An empty score string throws on the first character check.
         */
        public void setOutcome(String scores, String pick) {

            if(scores.contains("?") || !Character.isDigit(scores.charAt(0)) || !Character.isDigit(scores.charAt(scores.length() - 1))) {

                mOutcome = "undecided";

            } else {

                if(didWeWin(scores, pick)) {

                    mOutcome ="won";
                } else {

                    mOutcome="lost";
                }
            }
        }

        /**
         * Takes the first and last characters of the score as the home and away goals, so "2 - 1"
         * gives home 2, away 1, total 3. Each over/under line compares the total against the whole
         * numbers around it: "o2.5" wins when total is 3 or more, "u2.5" when it is 2 or less. A
         * pick code not listed leaves won false, which setOutcome records as "lost".
         */
        private boolean didWeWin(String scores, String pick) {

            boolean won = false;
            int home = Character.getNumericValue(scores.charAt(0));
            int away = Character.getNumericValue(scores.charAt(scores.length()-1));
            int total = home + away;
            boolean homeWon = (home > away);
            boolean awayWon = (home < away);
            boolean draw = (home == away);
            // Both-teams-score needs at least one goal on each side; 1 - 0 counts as not both.
            boolean bothTeamsScored = (home > 0 && away > 0);

            switch(pick.toLowerCase()) {

                case "1":

                    if(homeWon) {
                        //HOME WINS
                        won = true;
                    }

                    break;
                case "2":

                    //AWAY WINS
                    if(awayWon) {

                        won = true;
                    }

                    break;
                case "x":

                    if(draw) {

                        won = true;
                    }

                    break;
                // "1x" and "x1" are the same bet in either order and are graded identically, as
                // are "2x" and "x2".
                case "1x":

                    //HOME OR DRAW
                    if(homeWon || draw) {

                        won = true;
                    }

                    break;
                case "2x":

                    //AWAY OR DRAW
                    if(awayWon || draw) {

                        won = true;
                    }

                    break;
                case "x1":

                    //HOME OR DRAW
                    if(homeWon || draw) {

                        won = true;
                    }

                    break;
                case "x2":

                    //AWAY OR DRAW
                    if(awayWon || draw) {

                        won = true;
                    }

                    break;
                case "12":

                    //EITHER
                    if(awayWon || homeWon) {

                        won = true;
                    }

                    break;
                case "o0.5":

                    if(total > 0) {

                        won = true;
                    }

                    break;
                case "u0.5":

                    if(total < 1) {

                        won = true;
                    }

                    break;
                case "o1.5":

                    if(total > 1) {

                        won = true;
                    }

                    break;
                case "u1.5":

                    if(total < 2) {

                        won = true;
                    }

                    break;
                case "o2.5":

                    if(total > 2) {

                        won = true;
                    }

                    break;
                case "u2.5":

                    if(total < 3) {

                        won = true;
                    }

                    break;
                case "o3.5":

                    if(total > 3) {

                        won = true;
                    }

                    break;
                case "u3.5":

                    if(total < 4) {

                        won = true;
                    }

                    break;
                case "o4.5":

                    if(total > 4) {

                        won = true;
                    }

                    break;
                case "u4.5":

                    if(total < 5) {

                        won = true;
                    }

                    break;
                case "o5.5":

                    if(total > 5) {

                        won = true;
                    }

                    break;
                case "u5.5":

                    if(total < 6) {

                        won = true;
                    }

                    break;
                case "bts":

                    if(bothTeamsScored) {

                        won = true;
                    }

                    break;
                case "nbts":

                    if(!bothTeamsScored) {

                        won = true;
                    }

                    break;
                default:

                    break;

            }

            return won;
        }

        /**
         * Takes the text before the first comma, lowercased with spaces turned to underscores, so
         * "South Korea, Premier" gives "south_korea". Without a comma the previous icon value is
         * left as it was.
         */
        public void setCountryIcon(String countryLeague) {

            //Country icon
            if(countryLeague.indexOf(",") != -1) {

                this.mCountryIcon = countryLeague.substring(0, countryLeague.indexOf(",")).toLowerCase().replace(" ", "_");
            }
        }

        /**
         * Anything other than "won" or "lost", ignoring case, maps to the undecided icon; a null
         * outcome throws.
         */
        public int getOutcomeId(String outcome) {

        return outcome.equalsIgnoreCase("won") ? R.drawable.won_icon : outcome.equalsIgnoreCase("lost") ? R.drawable.lost_icon : R.drawable.undecided;
        }

        //Looks up a resource id by field name via reflection.
        public static int getResId(String resName, Class<?> c) {

            // Reads the named static field of the given class; the object passed to getInt is
            // ignored for a static field. Any failure, such as no field with that name, is printed
            // and returns -1, so callers must check for -1 before using the id.
            try {
                Field idField = c.getDeclaredField(resName);
                return idField.getInt(idField);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {

            dest.writeString(mCountryLeague);
            dest.writeString(mHomeTeam);
            dest.writeString(mAwayTeam);
            dest.writeString(mScores);
            dest.writeString(mPick);
            dest.writeDouble(mOdds);
            dest.writeString(mOutcome);
            // writeValue tags the type, so a null probability survives the round trip.
            dest.writeValue(mProb);
        }

        /**
         * Reads in exactly the order writeToParcel writes; changing one without the other shifts
         * every later field.
         */
        private ListViewData(Parcel src) {

            mCountryLeague = src.readString();
            mHomeTeam = src.readString();
            mAwayTeam = src.readString();
            mScores = src.readString();
            mPick = src.readString();
            mOdds = src.readDouble();
            mOutcome = src.readString();
            mProb = (Double) src.readValue(Double.class.getClassLoader());
        }

        /**
         * Parcelable requires this public static CREATOR so the platform can rebuild single
         * objects and arrays.
         */
        public static final Creator<ListViewData> CREATOR = new Creator<ListViewData>() {
            @Override
            public ListViewData createFromParcel(Parcel source) {
                return new ListViewData(source);
            }

            @Override
            public ListViewData[] newArray(int size) {
                return new ListViewData[size];
            }
        };
}
