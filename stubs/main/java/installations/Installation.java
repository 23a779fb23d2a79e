// Stand-in for an installations library's stored installation record.
package installations;

public final class Installation {
    public String fid;
    public InstallationStatus status;
    public String authToken;
    public String refreshToken;
    public long tokenCreationEpochInSecs;
    public long expiresInSecs;
    public String fisError;
}
