/*
 * MmsPduWrapper whose no-argument constructor sets message type 136, and whose setBody writes the
 * given value into the FROM header.
 */
package com.qualezo.lib;

public class NotificationActionItem extends MmsPduWrapper
{
    public NotificationActionItem() {
        super();
        setMessageType(136);
    }

    @Override
    public void setBody(Displayable body) {
        pdu.putHeader(body, PduHeaders.FROM);
    }

    public NotificationActionItem(PduHeaders headers) {
        super(headers);
    }
}
