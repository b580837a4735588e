/*
 * An unchangeable set of layout ids for a Section, made through SectionConfigBuilder or its
 * subclass Builder. Each setter stores one id and returns the builder for chaining, and build
 * copies the four ids into final fields. Several setter names, such as headerLayout,
 * setHeaderLayout and setHeaderResourceId, end in the same field setter, so any of them can be
 * used. Ids left unset stay 0, which Section reads as having no header or footer.
 */
package com.alvonix.calendar.widget.section;

/**
 * The layouts of a section: its item layout, and optional header, footer and margin layouts.
 * A resource id of 0 means the section has no such part.
 */
public class SectionConfig {

    /**
     * Package-visible so Section can read it directly, and final, so a config never changes after
     * build.
     */
    final int itemResourceId;
    final int headerResourceId;
    final int footerResourceId;
    final int marginResourceId;

    /**
     * Protected so that subclasses such as SectionParameters can wrap the same builder.
     */
    protected SectionConfig(SectionConfigBuilder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
        this.footerResourceId = builder.footerResourceId;
        this.marginResourceId = builder.marginResourceId;
    }

    public int getItemResourceId() {
        return itemResourceId;
    }

    public int getHeaderResourceId() {
        return headerResourceId;
    }

    public int getFooterResourceId() {
        return footerResourceId;
    }

    public int getMarginResourceId() {
        return marginResourceId;
    }

    public static class SectionConfigBuilder {
        int itemResourceId;
        int headerResourceId;
        int footerResourceId;
        int marginResourceId;

        /**
         * Leaves itemResourceId at 0, and no builder method sets it later.
         */
        public SectionConfigBuilder() {
        }

        public SectionConfigBuilder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        /**
         * The only place headerResourceId is written; headerLayout, setHeaderLayout and
         * setHeaderResourceId all lead here.
         */
        public SectionConfigBuilder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionConfigBuilder footerResourceId(int footerResourceId) {
            this.footerResourceId = footerResourceId;
            return this;
        }

        public SectionConfigBuilder marginResourceId(int marginResourceId) {
            this.marginResourceId = marginResourceId;
            return this;
        }

        public SectionConfigBuilder headerLayout(int headerResourceId) {
            return headerResourceId(headerResourceId);
        }

        public SectionConfigBuilder footerLayout(int footerResourceId) {
            return footerResourceId(footerResourceId);
        }

        public SectionConfigBuilder marginLayout(int marginResourceId) {
            return marginResourceId(marginResourceId);
        }

        public SectionConfigBuilder setHeaderLayout(int headerResourceId) {
            return headerResourceId(headerResourceId);
        }

        public SectionConfigBuilder setFooterLayout(int footerResourceId) {
            return footerResourceId(footerResourceId);
        }

        public SectionConfigBuilder setHeaderResourceId(int headerResourceId) {
            return headerResourceId(headerResourceId);
        }

        public SectionConfigBuilder setMarginLayout(int marginResourceId) {
            return marginResourceId(marginResourceId);
        }

        public SectionConfigBuilder setFooterResourceId(int footerResourceId) {
            return footerResourceId(footerResourceId);
        }

        /**
         * Each call makes a new config from the builder's current ids, so one builder can make
         * several configs.
         */
        public SectionConfig build() {
            return new SectionConfig(this);
        }
    }

    /**
     * A shorter name for the builder that adds only constructors.
     */
    public static class Builder extends SectionConfigBuilder {
        public Builder() {
        }

        public Builder(int itemResourceId) {
            super(itemResourceId);
        }
    }
}
