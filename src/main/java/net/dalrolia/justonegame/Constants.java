/*
 * Holds fixed string constants: five subscription-period identifiers, from weekly to yearly, and
 * an encoded public key. Each is a compile-time constant, so any code that compares against these
 * identifiers must match the exact lowercase text.
 */
package net.dalrolia.justonegame;

public class Constants {

    /**
     * Identifiers are plain lowercase words; a lookup by any other spelling or case would not
     * match them.
     */
    public static final String SKU_WEEKLY = "weekly";
    public static final String SKU_MONTHLY = "monthly";
    public static final String SKU_THREEMONTH = "threemonths";
    public static final String SKU_SIXMONTH = "sixmonths";
    public static final String SKU_YEARLY = "yearly";

    //Base64 encoded public key.
    public static final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvCLryR5FczjZM6EqLnCgtLqdtJX1uMb1s//0MLg/Lykr9Eqi5/vFuwyYDkmfY6RNTKwz9Ns57oQj6IWnN32/pYOu9FPIyy1fIRTEdZ33Dx1t7xaW3CWWuwLnwzt79xVfajBZ+DbVjp8HkLIY334d9QIyjOLeqBE84i0gmq4HljneHp1x5MX4wjk5rSE6Wm6hUbC+RtUKgajtE8HcpVgI4x2svhwWMrireT86Loc8RoLaj29TslfbAehyyQ1rXzj6ybdyNH1Ui19pG5d14nJVsmdiaHompsMfIfpHxiAArJ/204nldfRqZFd3AS1fiOovVBxZK5CqMyLYp6gLtLP4lwIDAQAB";

}
