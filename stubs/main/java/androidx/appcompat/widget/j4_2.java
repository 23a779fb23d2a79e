// Stand-in for an R8-merged builder, here of an installations library's installation record.
package androidx.appcompat.widget;

import installations.Installation;
import installations.InstallationStatus;

public final class j4_2 {
    /** Fid. */
    public String a_3;
    /** Auth token. */
    public String c;
    /** Refresh token. */
    public String d;
    /** Expires in seconds. */
    public long e;
    /** Token creation time in epoch seconds. */
    public long f;
    /** Error text. */
    public String g;
    private InstallationStatus status;

    /** kind picks the variant of the merged class; 10, the installation builder, is the only one. */
    public j4_2(int kind) {
    }

    public void e(InstallationStatus status) {
        this.status = status;
    }

    public Installation b() {
        Installation installation = new Installation();
        installation.fid = a_3;
        installation.status = status;
        installation.authToken = c;
        installation.refreshToken = d;
        installation.expiresInSecs = e;
        installation.tokenCreationEpochInSecs = f;
        installation.fisError = g;
        return installation;
    }
}
