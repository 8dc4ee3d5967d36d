// Stand-in for the chat SDK's EMOptions: holds the options the app sets.
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin = true, acceptInvitation, requireAck, useRtcConfig, acceptGroupInvitation;

    public void setAutoLogin(boolean v) { autoLogin = v; }

    public void setAcceptInvitationAlways(boolean v) { acceptInvitation = v; }

    public void setRequireAck(boolean v) { requireAck = v; }

    public void setUseRtcConfig(boolean v) { useRtcConfig = v; }

    public void setAutoAcceptGroupInvitation(boolean v) { acceptGroupInvitation = v; }
}
