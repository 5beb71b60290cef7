/*
 * Holds the package-scoped permission name for cloud-to-device messages.
 */
package net.dalrolia.justonegame;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="net.dalrolia.justonegame.permission.C2D_MESSAGE";
    }
}
