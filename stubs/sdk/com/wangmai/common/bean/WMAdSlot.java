// Stand-in for the Wangmai ads SDK: WMAdSlot, the slot and size (px; 0: the container's) of a request.
package com.wangmai.common.bean;

public class WMAdSlot {
    private final String slotId;
    private final int width;
    private final int height;

    WMAdSlot(Builder b) {
        slotId = b.slotId;
        width = b.width;
        height = b.height;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private String slotId;
        private int width;
        private int height;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public WMAdSlot builder() {
            return new WMAdSlot(this);
        }
    }
}
