/*
 * Write-only contract for an object carrying footer messages and state.
 */
package org.talleto.ui.rest.service.state;

import java.util.List;

public interface GlobalStateModel {

    public void setMessages(List<FooterMessage> messages);
    public void setState(State state);
}
