/*
 * Holds facts about the operating system as a bean. The main version object is created up front
 * and filled by callers, while the kernel and UI versions are optional objects that callers
 * supply. The strings and the root flag are kept exactly as set.
 */
package com.letv.tracker.env;

import com.letv.tracker2.msg.bean.Version;

/**
 * The operating system: type, versions, root and release branch.
 */
public class OS {
    private String type;
    /**
     * This version has no setter and is never null. Callers fill the one shared Version through
     * getVersion, and that object stays the same for the whole life of this bean.
     */
    private Version version = new Version();
    /**
     * The kernel and UI versions stay null until their setters are called, so readers must check
     * for null before use.
     */
    private Version kernelVersion;
    private Version uiVersion;
    private String baseBandVersion;
    private boolean isRoot;
    private String releaseBranch;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Version getVersion() {
        return version;
    }

    public Version getKernelVersion() {
        return kernelVersion;
    }

    public void setKernelVersion(Version kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public Version getUIVersion() {
        return uiVersion;
    }

    public void setUIVersion(Version uiVersion) {
        this.uiVersion = uiVersion;
    }

    public String getBaseBandVersion() {
        return baseBandVersion;
    }

    public void setBaseBandVersion(String baseBandVersion) {
        this.baseBandVersion = baseBandVersion;
    }

    public boolean getIsRoot() {
        return isRoot;
    }

    public void setIsRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    public String getReleaseBranch() {
        return releaseBranch;
    }

    public void setReleaseBranch(String releaseBranch) {
        this.releaseBranch = releaseBranch;
    }
}
