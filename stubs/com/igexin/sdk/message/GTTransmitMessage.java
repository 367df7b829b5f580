/* Stand-in for the GeTui push SDK's transmitted message (com.igexin.sdk.message.GTTransmitMessage,
 * not served): a plain holder of the raw payload bytes.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
