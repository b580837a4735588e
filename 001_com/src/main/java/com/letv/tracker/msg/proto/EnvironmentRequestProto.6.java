package com.letv.tracker.msg.proto;

import com.google.protobuf.GeneratedMessage;

public final class EnvironmentRequestProto {

    /**
     * Protobuf message for an environment report. Each optional field has one presence bit in
     * bitField0_, and getters return defaults when a field is unset.
     */
    public static final class EnvironmentRequest extends GeneratedMessage implements EnvironmentRequestOrBuilder {
        /**
         * Presence bits, one per field in declaration order: 0x1 startId, 0x2 currentTime, 0x4
         * startTime, 0x8 hardwareType, 0x10 productVendor, 0x20 buildVersion, 0x40 productModel,
         * 0x80 hardwareVersion, 0x100 macAddress, 0x200 osType, 0x400 isRoot, 0x800 cpVersion,
         * 0x1000 osVersion.
         */
        private int bitField0_;

        /**
         * Holds either a String or a ByteString, so a value read off the wire can be kept as bytes
         * until text is first asked for.
         */
        private Object startId_;

        private long currentTime_;

        private long startTime_;

        private Object hardwareType_;

        private Object productVendor_;

        private CommonMsgProto.CommonMsg.Version buildVersion_;

        private Object productModel_;

        private CommonMsgProto.CommonMsg.Version hardwareVersion_;

        private Object macAddress_;

        private Object osType_;

        private boolean isRoot_;

        private Object cpVersion_;

        private CommonMsgProto.CommonMsg.Version osVersion_;

        /**
         * Mutable builder for EnvironmentRequest. Its bitField0_ uses the same bit layout as the
         * message, and every mutator calls onChanged() so a parent builder learns of the edit.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements EnvironmentRequestOrBuilder {
            /**
             * Set and clear methods flip these bits. A has-method reads only the bit, so a field
             * explicitly set to its default value still counts as present.
             */
            private int bitField0_;

            /**
             * String fields start as "" so a getter on an unset field returns empty text rather
             * than null.
             */
            private Object startId_ = "";

            private long currentTime_;

            private long startTime_;

            private Object hardwareType_ = "";

            private Object productVendor_ = "";

            /**
             * A message field lives either here or in the matching SingleFieldBuilder below, never
             * both. Once the field builder exists, this reference is nulled and all access goes
             * through the builder.
             */
            private CommonMsgProto.CommonMsg.Version buildVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();

            /**
             * Created lazily by getBuildVersionFieldBuilder. While it is null, buildVersion_ is
             * the only storage for the field.
             */
            private com.google.protobuf.SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> buildVersionBuilder_;

            private Object productModel_ = "";

            private CommonMsgProto.CommonMsg.Version hardwareVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();

            private com.google.protobuf.SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> hardwareVersionBuilder_;

            private Object macAddress_ = "";

            private Object osType_ = "";

            private boolean isRoot_;

            private Object cpVersion_ = "";

            private CommonMsgProto.CommonMsg.Version osVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();

            private com.google.protobuf.SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> osVersionBuilder_;

            public Builder setStartId(String value) {
                // Null is rejected because null would break the String or ByteString invariant
                // that the getters cast on.
                if (value == null) {
                    throw new NullPointerException();
                }
                // The bit is set before the value is stored, but both happen before onChanged(),
                // so listeners see a consistent state.
                bitField0_ |= 0x00000001;
                startId_ = value;
                onChanged();
                return this;
            }

            public Builder clearStartId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Resets to the default instance's value rather than null, which keeps the getters
                // free of null checks.
                startId_ = getDefaultInstance().getStartId();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as they are. Conversion to a String is deferred until getStartId is
             * called.
             */
            public Builder setStartIdBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                startId_ = value;
                onChanged();
                return this;
            }

            /**
             * Reports only whether the field was set, not whether its value is nonzero. A set
             * value of 0 still returns true.
             */
            public boolean hasCurrentTime() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public long getCurrentTime() {
                return currentTime_;
            }

            public Builder setCurrentTime(long value) {
                bitField0_ |= 0x00000002;
                currentTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearCurrentTime() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Clearing restores 0, the same value the getter returns for an unset field.
                currentTime_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasStartTime() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public long getStartTime() {
                return startTime_;
            }

            public Builder setStartTime(long value) {
                bitField0_ |= 0x00000004;
                startTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearStartTime() {
                bitField0_ = (bitField0_ & ~0x00000004);
                startTime_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasHardwareType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * If the field holds a ByteString, it is decoded as UTF-8 and the String replaces it.
             * Later calls then skip decoding. The field is never null here, because the setters
             * reject null and it starts as "".
             */
            public String getHardwareType() {
                Object ref = hardwareType_;
                if (!(ref instanceof String)) {
                    // Invalid UTF-8 bytes still decode, with replacement characters. So a String
                    // read back may not re-encode to the original bytes.
                    String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
                    hardwareType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * The reverse of getHardwareType. It encodes the String once and caches the
             * ByteString, so repeated serialisation does not re-encode. The field can switch
             * between the two forms many times without changing its meaning.
             */
            public com.google.protobuf.ByteString getHardwareTypeBytes() {
                Object ref = hardwareType_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    hardwareType_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public Builder setHardwareType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                hardwareType_ = value;
                onChanged();
                return this;
            }

            public Builder clearHardwareType() {
                bitField0_ = (bitField0_ & ~0x00000008);
                hardwareType_ = getDefaultInstance().getHardwareType();
                onChanged();
                return this;
            }

            /**
             * Like setHardwareType, but it skips UTF-8 encoding until the bytes are needed as
             * text.
             */
            public Builder setHardwareTypeBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                hardwareType_ = value;
                onChanged();
                return this;
            }

            public boolean hasProductVendor() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public String getProductVendor() {
                Object ref = productVendor_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
                    productVendor_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString getProductVendorBytes() {
                Object ref = productVendor_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    productVendor_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public Builder setProductVendor(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                productVendor_ = value;
                onChanged();
                return this;
            }

            public Builder clearProductVendor() {
                bitField0_ = (bitField0_ & ~0x00000010);
                productVendor_ = getDefaultInstance().getProductVendor();
                onChanged();
                return this;
            }

            public Builder setProductVendorBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                productVendor_ = value;
                onChanged();
                return this;
            }

            public boolean hasBuildVersion() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * Returns the stored message or the field builder's current message, depending on
             * which one currently owns the field. An unset field yields the default instance.
             */
            public CommonMsgProto.CommonMsg.Version getBuildVersion() {
                if (buildVersionBuilder_ == null) {
                    return buildVersion_;
                } else {
                    return buildVersionBuilder_.getMessage();
                }
            }

            /**
             * With no field builder, the value is stored directly and null is rejected here.
             * Otherwise the field builder takes the value and handles onChanged itself.
             */
            public Builder setBuildVersion(CommonMsgProto.CommonMsg.Version value) {
                if (buildVersionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    buildVersion_ = value;
                    onChanged();
                } else {
                    buildVersionBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }

            /**
             * The nested builder is built at call time. Later edits to builderForValue do not
             * reach this field.
             */
            public Builder setBuildVersion(CommonMsgProto.CommonMsg.Version.Builder builderForValue) {
                if (buildVersionBuilder_ == null) {
                    buildVersion_ = builderForValue.build();
                    onChanged();
                } else {
                    buildVersionBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000020;
                return this;
            }

            /**
             * The value is merged into the existing field only when the field is both set and not
             * the shared default instance. Otherwise value replaces it outright, which avoids
             * copying the default. buildPartial keeps the merged result even if required fields
             * are unset.
             */
            public Builder mergeBuildVersion(CommonMsgProto.CommonMsg.Version value) {
                if (buildVersionBuilder_ == null) {
                    if (((bitField0_ & 0x00000020) == 0x00000020) && buildVersion_ != CommonMsgProto.CommonMsg.Version.getDefaultInstance()) {
                        buildVersion_ = CommonMsgProto.CommonMsg.Version.newBuilder(buildVersion_).mergeFrom(value).buildPartial();
                    } else {
                        buildVersion_ = value;
                    }
                    onChanged();
                } else {
                    buildVersionBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }

            /**
             * Resets to the default instance rather than null, which keeps the rule that
             * buildVersion_ is non-null whenever no field builder exists.
             */
            public Builder clearBuildVersion() {
                if (buildVersionBuilder_ == null) {
                    buildVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
                    onChanged();
                } else {
                    buildVersionBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * Asking for a nested builder marks the field present, even if the caller never edits
             * it. This also moves storage into the field builder for good.
             */
            public CommonMsgProto.CommonMsg.Version.Builder getBuildVersionBuilder() {
                bitField0_ |= 0x00000020;
                onChanged();
                return getBuildVersionFieldBuilder().getBuilder();
            }

            /**
             * Returns a read-only view without forcing a build. Callers that hold on to it may see
             * later edits when a field builder is active.
             */
            public CommonMsgProto.CommonMsg.VersionOrBuilder getBuildVersionOrBuilder() {
                if (buildVersionBuilder_ != null) {
                    return buildVersionBuilder_.getMessageOrBuilder();
                } else {
                    return buildVersion_;
                }
            }

            /**
             * Hands the current value to a new SingleFieldBuilder and nulls buildVersion_, so that
             * exactly one place owns the field. isClean() passes on whether this builder has
             * unsent changes.
             */
            private com.google.protobuf.SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> getBuildVersionFieldBuilder() {
                if (buildVersionBuilder_ == null) {
                    buildVersionBuilder_ = new com.google.protobuf.SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder>(buildVersion_, getParentForChildren(), isClean());
                    // Must follow the constructor call. Otherwise buildVersion_ and the field
                    // builder could drift apart.
                    buildVersion_ = null;
                }
                return buildVersionBuilder_;
            }

            public boolean hasProductModel() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public String getProductModel() {
                Object ref = productModel_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
                    productModel_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString getProductModelBytes() {
                Object ref = productModel_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    productModel_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public Builder setProductModel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                productModel_ = value;
                onChanged();
                return this;
            }

            public Builder clearProductModel() {
                bitField0_ = (bitField0_ & ~0x00000040);
                productModel_ = getDefaultInstance().getProductModel();
                onChanged();
                return this;
            }

            public Builder setProductModelBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                productModel_ = value;
                onChanged();
                return this;
            }

            public boolean hasHardwareVersion() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public CommonMsgProto.CommonMsg.Version getHardwareVersion() {
                if (hardwareVersionBuilder_ == null) {
                    return hardwareVersion_;
                } else {
                    return hardwareVersionBuilder_.getMessage();
                }
            }

            public Builder setHardwareVersion(CommonMsgProto.CommonMsg.Version value) {
                if (hardwareVersionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    hardwareVersion_ = value;
                    onChanged();
                } else {
                    hardwareVersionBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            public Builder setHardwareVersion(CommonMsgProto.CommonMsg.Version.Builder builderForValue) {
                if (hardwareVersionBuilder_ == null) {
                    hardwareVersion_ = builderForValue.build();
                    onChanged();
                } else {
                    hardwareVersionBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            /**
             * Same merge rule as mergeBuildVersion: merge only into a set, non-default value, else
             * replace.
             */
            public Builder mergeHardwareVersion(CommonMsgProto.CommonMsg.Version value) {
                if (hardwareVersionBuilder_ == null) {
                    if (((bitField0_ & 0x00000080) == 0x00000080) && hardwareVersion_ != CommonMsgProto.CommonMsg.Version.getDefaultInstance()) {
                        hardwareVersion_ = CommonMsgProto.CommonMsg.Version.newBuilder(hardwareVersion_).mergeFrom(value).buildPartial();
                    } else {
                        hardwareVersion_ = value;
                    }
                    onChanged();
                } else {
                    hardwareVersionBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            public Builder clearHardwareVersion() {
                if (hardwareVersionBuilder_ == null) {
                    hardwareVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
                    onChanged();
                } else {
                    hardwareVersionBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }

            /**
             * Marks hardwareVersion present and moves its storage into the field builder.
             */
            public CommonMsgProto.CommonMsg.Version.Builder getHardwareVersionBuilder() {
                bitField0_ |= 0x00000080;
                onChanged();
                return getHardwareVersionFieldBuilder().getBuilder();
            }

            public CommonMsgProto.CommonMsg.VersionOrBuilder getHardwareVersionOrBuilder() {
                if (hardwareVersionBuilder_ != null) {
                    return hardwareVersionBuilder_.getMessageOrBuilder();
                } else {
                    return hardwareVersion_;
                }
            }

            /**
             * Moves ownership of hardwareVersion into the new field builder. The direct field is
             * nulled afterwards so the two cannot disagree.
             */
            private com.google.protobuf.SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> getHardwareVersionFieldBuilder() {
                if (hardwareVersionBuilder_ == null) {
                    hardwareVersionBuilder_ = new com.google.protobuf.SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder>(hardwareVersion_, getParentForChildren(), isClean());
                    hardwareVersion_ = null;
                }
                return hardwareVersionBuilder_;
            }

            public boolean hasMacAddress() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * Lazily decodes a ByteString to a String and caches it, as for the other string
             * fields.
             */
            public String getMacAddress() {
                Object ref = macAddress_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
                    macAddress_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString getMacAddressBytes() {
                Object ref = macAddress_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    macAddress_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public Builder setMacAddress(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                macAddress_ = value;
                onChanged();
                return this;
            }

            public Builder clearMacAddress() {
                bitField0_ = (bitField0_ & ~0x00000100);
                macAddress_ = getDefaultInstance().getMacAddress();
                onChanged();
                return this;
            }

            public Builder setMacAddressBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                macAddress_ = value;
                onChanged();
                return this;
            }

            public boolean hasOsType() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public String getOsType() {
                Object ref = osType_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
                    osType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString getOsTypeBytes() {
                Object ref = osType_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    osType_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public Builder setOsType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                osType_ = value;
                onChanged();
                return this;
            }

            public Builder clearOsType() {
                bitField0_ = (bitField0_ & ~0x00000200);
                osType_ = getDefaultInstance().getOsType();
                onChanged();
                return this;
            }

            public Builder setOsTypeBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                osType_ = value;
                onChanged();
                return this;
            }

            public boolean hasIsRoot() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /**
             * Returns false when unset, and hasIsRoot tells an unset field apart from an explicit
             * false.
             */
            public boolean getIsRoot() {
                return isRoot_;
            }

            public Builder setIsRoot(boolean value) {
                bitField0_ |= 0x00000400;
                isRoot_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsRoot() {
                bitField0_ = (bitField0_ & ~0x00000400);
                isRoot_ = false;
                onChanged();
                return this;
            }

            public boolean hasCpVersion() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            public String getCpVersion() {
                Object ref = cpVersion_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
                    cpVersion_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString getCpVersionBytes() {
                Object ref = cpVersion_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    cpVersion_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public Builder setCpVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                cpVersion_ = value;
                onChanged();
                return this;
            }

            public Builder clearCpVersion() {
                bitField0_ = (bitField0_ & ~0x00000800);
                cpVersion_ = getDefaultInstance().getCpVersion();
                onChanged();
                return this;
            }

            public Builder setCpVersionBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                cpVersion_ = value;
                onChanged();
                return this;
            }

            /**
             * Bit 0x1000 is the highest presence bit in use, so all thirteen fields fit in the one
             * int.
             */
            public boolean hasOsVersion() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * Reads from whichever holder currently owns osVersion. An unset field returns the
             * default instance.
             */
            public CommonMsgProto.CommonMsg.Version getOsVersion() {
                if (osVersionBuilder_ == null) {
                    return osVersion_;
                } else {
                    return osVersionBuilder_.getMessage();
                }
            }

            /**
             * The null check applies only while no field builder exists. In both branches the
             * presence bit is set after the value is stored.
             */
            public Builder setOsVersion(CommonMsgProto.CommonMsg.Version value) {
                if (osVersionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    osVersion_ = value;
                    onChanged();
                } else {
                    osVersionBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00001000;
                return this;
            }
        }
    }
}
