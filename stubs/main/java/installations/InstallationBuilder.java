// Stand-in for an installations library's builder of its installation record.
package installations;

public final class InstallationBuilder {
    public String fid;
    public String authToken;
    public String refreshToken;
    public long expiresInSecs;
    public long tokenCreationEpochInSecs;
    public String fisError;
    private InstallationStatus status;

    public void setStatus(InstallationStatus status) {
        this.status = status;
    }

    /**
     * An unset status passes here, while the library's build throws instead.
     */
    public Installation build() {
        Installation installation = new Installation();
        installation.fid = fid;
        installation.status = status;
        installation.authToken = authToken;
        installation.refreshToken = refreshToken;
        installation.expiresInSecs = expiresInSecs;
        installation.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        installation.fisError = fisError;
        return installation;
    }
}
