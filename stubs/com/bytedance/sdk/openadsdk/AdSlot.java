/*
 * Stand-in for the splash-ad SDK, which no registry here serves: only the members that the app
 * calls. It has no ad to give, so every load answers onError and the app goes on to the ruler.
 */
package com.bytedance.sdk.openadsdk;

/**
 * What an ad request asks for: the slot id and the accepted size.
 */
public class AdSlot {

    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        // With no ad to give, the accepted size changes nothing.
        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
