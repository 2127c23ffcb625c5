package org.talleto.api.mail;

import jakarta.mail.Message;

import org.talleto.util.EmailException;

/**
 * The interface for sending mail
 */
public interface MailService {

    /**
     * Send a simple text-based mail using the default mail server
     *
     * @param to      The recipients
     * @param subject The mail subject
     * @param body    The text to send as the mail body
     * @throws org.talleto.util.EmailException If the message cannot be sent
     */
    void sendMail(String[] to, String subject, String body) throws EmailException;

    /**
     * Send a simple text-based mail using the given mail server
     *
     * @param to               The recipients
     * @param subject          The mail subject
     * @param body             The text to send as the mail body
     * @param mailServerConfig if null, use the main server config
     * @throws org.talleto.util.EmailException If the message cannot be sent
     */
    void sendMail(String[] to, String subject, String body, MailServerConfiguration mailServerConfig)
            throws EmailException;

    /**
     * Send a simple text-based mail using the given mail server
     *
     * @param to               The recipients
     * @param subject          The mail subject
     * @param body             The text to send as the mail body
     * @param mailServerConfig if null, use the main server config
     * @param recipientType    In case it's not null sets the recipients to the given type (to/cc/bcc)
     * @throws org.talleto.util.EmailException If the message cannot be sent
     */
    void sendMail(String[] to, String subject, String body, MailServerConfiguration mailServerConfig,
            Message.RecipientType recipientType)
            throws EmailException;

}
