/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant for use in code.
 */
package com.torbelor.monaviephone;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE="com.torbelor.monaviephone.permission.C2D_MESSAGE";;
    }
}
