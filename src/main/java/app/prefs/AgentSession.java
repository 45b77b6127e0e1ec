/*
 * Plain holder for five session strings: agent, user, sequence, IP address and terminal. Access
 * goes only through getters and setters, with no validation.
 */
package app.prefs;

public class AgentSession
{

    /**
     * All five fields start null until set, and setters accept any value, null included. These are
     * the same five values sendErrorLog reads from preferences.
     */
    private String agentId;
    private String userName;
    private String sequenceId;
    private String ipAddress;
    private String terminalId;

    public String getSequenceId() {
        return sequenceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUserName() {
        return userName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

}
