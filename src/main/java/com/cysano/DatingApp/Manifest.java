package com.cysano.DatingApp;

public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name for C2D messages, scoped to this application's package.
         */
        public static final String C2D_MESSAGE="com.cysano.DatingApp.permission.C2D_MESSAGE";
    }
}
