/*
 * A SectionConfig subtype whose private constructor leaves its own Builder as the only way to make
 * one; Builder.build returns a SectionParameters holding the same four ids.
 */
package com.alvonix.calendar.widget.section;

/**
 * SectionConfig as the follow and female sections build it.
 */
public class SectionParameters extends SectionConfig {

    private SectionParameters(SectionConfigBuilder builder) {
        super(builder);
    }

    public static class Builder extends SectionConfigBuilder {
        public Builder(int itemResourceId) {
            super(itemResourceId);
        }

        /**
         * The narrower return type lets callers keep the subtype without a cast.
         */
        @Override
        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
