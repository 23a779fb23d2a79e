// Stand-in for an installations library's stored installation record.
package installations;

public final class Installation {
    /** The status ordinal of a record read from no stored file. */
    public static final int DEFAULT = 0;

    public String fid;
    public InstallationStatus status;
    public String authToken;
    public String refreshToken;
    public long tokenCreationEpochInSecs;
    public long expiresInSecs;
    public String fisError;
}
