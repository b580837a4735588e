package com.letv.tracker.msg.proto;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder for the EnvironmentRequest message and its builder; it carries no state of its own.
 */
public final class EnvironmentRequestProto {

    public static final class EnvironmentRequest extends GeneratedMessage implements EnvironmentRequestOrBuilder {
        private int bitField0_;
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
        private CommonMsgProto.CommonMsg.Version kernelVersion_;
        private CommonMsgProto.CommonMsg.Version uiVersion_;
        private Object networkType_;
        private Object ipAddress_;
        private float bandWidth_;
        private Object location_;
        private int batteryStatus_;
        private List<CommonMsgProto.CommonMsg.SimCard> cards_;
        private Object routerUserId_;
        private boolean routerFirstActive_;
        private float routerTotalDisk_;
        private float routerUsedDisk_;
        private List<CommonMsgProto.CommonMsg.Summary> routerUserShare_;
        private List<CommonMsgProto.CommonMsg.Summary> routerDeviceList_;
        private Object deviceId_;
        private List<CommonMsgProto.CommonMsg.Property> props_;

        public static final class Builder extends GeneratedMessage.Builder<EnvironmentRequest.Builder>
                implements EnvironmentRequestOrBuilder {
            private float bandWidth_;
            private int batteryStatus_;
            private int bitField0_;
            private SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> buildVersionBuilder_;
            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.SimCard, CommonMsgProto.CommonMsg.SimCard.Builder, CommonMsgProto.CommonMsg.SimCardOrBuilder> cardsBuilder_;
            private long currentTime_;
            private SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> hardwareVersionBuilder_;
            private boolean isRoot_;
            private SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> kernelVersionBuilder_;
            private SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> osVersionBuilder_;
            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> propsBuilder_;
            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Summary, CommonMsgProto.CommonMsg.Summary.Builder, CommonMsgProto.CommonMsg.SummaryOrBuilder> routerDeviceListBuilder_;
            private boolean routerFirstActive_;
            private float routerTotalDisk_;
            private float routerUsedDisk_;
            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Summary, CommonMsgProto.CommonMsg.Summary.Builder, CommonMsgProto.CommonMsg.SummaryOrBuilder> routerUserShareBuilder_;
            private long startTime_;
            private SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> uiVersionBuilder_;
            private Object startId_ = "";
            private Object hardwareType_ = "";
            private Object productVendor_ = "";
            private CommonMsgProto.CommonMsg.Version buildVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
            private Object productModel_ = "";
            private CommonMsgProto.CommonMsg.Version hardwareVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
            private Object macAddress_ = "";
            private Object osType_ = "";
            private Object cpVersion_ = "";
            private CommonMsgProto.CommonMsg.Version osVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
            private CommonMsgProto.CommonMsg.Version kernelVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
            private CommonMsgProto.CommonMsg.Version uiVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
            private Object networkType_ = "";
            private Object ipAddress_ = "";
            private Object location_ = "";
            private List<CommonMsgProto.CommonMsg.SimCard> cards_ = Collections.emptyList();
            private Object routerUserId_ = "";
            private List<CommonMsgProto.CommonMsg.Summary> routerUserShare_ = Collections.emptyList();

            @Override
            public EnvironmentRequest buildPartial() {
                // Copies the builder state into a new message without checking required fields. A
                // missing startId or currentTime does not fail here.
                EnvironmentRequest request = new EnvironmentRequest(this);
                // Reads presence from a local copy. The list branches below clear bits on
                // this.bitField0_, and those changes must not affect the presence checks that
                // follow.
                int bitField0_ = this.bitField0_;
                int i = 0;
                if ((bitField0_ & 1) == 1) {
                    i = 1;
                }
                request.startId_ = startId_;
                if ((bitField0_ & 2) == 2) {
                    i |= 2;
                }
                request.currentTime_ = currentTime_;
                if ((bitField0_ & 4) == 4) {
                    i |= 4;
                }
                request.startTime_ = startTime_;
                if ((bitField0_ & 8) == 8) {
                    i |= 8;
                }
                request.hardwareType_ = hardwareType_;
                if ((bitField0_ & 0x10) == 16) {
                    i |= 0x10;
                }
                request.productVendor_ = productVendor_;
                if ((bitField0_ & 0x20) == 32) {
                    i |= 0x20;
                }
                // A nested version comes either from its plain field or from its field builder,
                // whichever is in use. The builder's own bit 0x20 still decides presence.
                if (buildVersionBuilder_ == null) {
                    request.buildVersion_ = buildVersion_;
                } else {
                    request.buildVersion_ = buildVersionBuilder_.build();
                }
                if ((bitField0_ & 0x40) == 64) {
                    i |= 0x40;
                }
                request.productModel_ = productModel_;
                if ((bitField0_ & 0x80) == 128) {
                    i |= 0x80;
                }
                if (hardwareVersionBuilder_ == null) {
                    request.hardwareVersion_ = hardwareVersion_;
                } else {
                    request.hardwareVersion_ = hardwareVersionBuilder_.build();
                }
                if ((bitField0_ & 0x100) == 256) {
                    i |= 0x100;
                }
                request.macAddress_ = macAddress_;
                if ((bitField0_ & 0x200) == 512) {
                    i |= 0x200;
                }
                request.osType_ = osType_;
                if ((bitField0_ & 0x400) == 1024) {
                    i |= 0x400;
                }
                request.isRoot_ = isRoot_;
                if ((bitField0_ & 0x800) == 2048) {
                    i |= 0x800;
                }
                request.cpVersion_ = cpVersion_;
                if ((bitField0_ & 0x1000) == 4096) {
                    i |= 0x1000;
                }
                if (osVersionBuilder_ == null) {
                    request.osVersion_ = osVersion_;
                } else {
                    request.osVersion_ = osVersionBuilder_.build();
                }
                if ((bitField0_ & 0x2000) == 8192) {
                    i |= 0x2000;
                }
                if (kernelVersionBuilder_ == null) {
                    request.kernelVersion_ = kernelVersion_;
                } else {
                    request.kernelVersion_ = kernelVersionBuilder_.build();
                }
                if ((bitField0_ & 0x4000) == 16384) {
                    i |= 0x4000;
                }
                if (uiVersionBuilder_ == null) {
                    request.uiVersion_ = uiVersion_;
                } else {
                    request.uiVersion_ = uiVersionBuilder_.build();
                }
                if ((bitField0_ & 0x8000) == 32768) {
                    i |= 0x8000;
                }
                request.networkType_ = networkType_;
                if ((bitField0_ & 0x10000) == 65536) {
                    i |= 0x10000;
                }
                request.ipAddress_ = ipAddress_;
                if ((bitField0_ & 0x20000) == 131072) {
                    i |= 0x20000;
                }
                request.bandWidth_ = bandWidth_;
                if ((bitField0_ & 0x40000) == 262144) {
                    i |= 0x40000;
                }
                request.location_ = location_;
                if ((bitField0_ & 0x80000) == 524288) {
                    i |= 0x80000;
                }
                request.batteryStatus_ = batteryStatus_;
                // In the builder, bit 0x100000 means cards_ is a list the builder owns and may
                // write into. It is not a presence bit.
                if (cardsBuilder_ == null) {
                    if ((this.bitField0_ & 0x100000) == 1048576) {
                        // The message gets a read-only view of the same list. The ownership bit is
                        // cleared because the list is now shared, so the builder must not add to
                        // it in place afterwards.
                        cards_ = Collections.unmodifiableList(cards_);
                        this.bitField0_ &= ~0x100000;
                    }
                    request.cards_ = cards_;
                } else {
                    request.cards_ = cardsBuilder_.build();
                }
                // Repeated fields have no presence bit in the message, so later bits shift down
                if ((0x200000 & bitField0_) == 2097152) {
                    i |= 0x100000;
                }
                request.routerUserId_ = routerUserId_;
                if ((0x400000 & bitField0_) == 4194304) {
                    i |= 0x200000;
                }
                request.routerFirstActive_ = routerFirstActive_;
                if ((0x800000 & bitField0_) == 8388608) {
                    i |= 0x400000;
                }
                request.routerTotalDisk_ = routerTotalDisk_;
                if ((0x1000000 & bitField0_) == 16777216) {
                    i |= 0x800000;
                }
                request.routerUsedDisk_ = routerUsedDisk_;
                if (routerUserShareBuilder_ == null) {
                    // Same ownership handling as cards, using builder bit 0x2000000. The mask
                    // 0xfdffffff is ~0x2000000.
                    if ((this.bitField0_ & 0x2000000) == 33554432) {
                        routerUserShare_ = Collections.unmodifiableList(routerUserShare_);
                        this.bitField0_ &= 0xfdffffff;
                    }
                    request.routerUserShare_ = routerUserShare_;
                } else {
                    request.routerUserShare_ = routerUserShareBuilder_.build();
                }
                if (routerDeviceListBuilder_ == null) {
                    // Same ownership handling using builder bit 0x4000000. The mask 0xfbffffff is
                    // ~0x4000000.
                    if ((this.bitField0_ & 0x4000000) == 67108864) {
                        routerDeviceList_ = Collections.unmodifiableList(routerDeviceList_);
                        this.bitField0_ &= 0xfbffffff;
                    }
                    request.routerDeviceList_ = routerDeviceList_;
                } else {
                    request.routerDeviceList_ = routerDeviceListBuilder_.build();
                }
                // deviceId uses builder bit 0x8000000 and message bit 0x1000000, three places
                // lower. The three builder-only bits for cards, routerUserShare and
                // routerDeviceList sit below it.
                if ((0x8000000 & bitField0_) == 134217728) {
                    i |= 0x1000000;
                }
                request.deviceId_ = deviceId_;
                if (propsBuilder_ == null) {
                    // Same ownership handling using builder bit 0x10000000. The mask 0xefffffff is
                    // ~0x10000000. This is the last builder bit, and props has no bit in the
                    // message either.
                    if ((this.bitField0_ & 0x10000000) == 268435456) {
                        props_ = Collections.unmodifiableList(props_);
                        this.bitField0_ &= 0xefffffff;
                    }
                    request.props_ = props_;
                } else {
                    request.props_ = propsBuilder_.build();
                }
                // The message only keeps presence bits for singular fields, gathered in i. Values
                // are copied above whether or not their bit is set, so an unset field still
                // carries the builder's default.
                request.bitField0_ = i;
                onBuilt();
                return request;
            }

            @Override
            public EnvironmentRequest.Builder mergeFrom(Message message) {
                EnvironmentRequest.Builder builder = this;
                if (message instanceof EnvironmentRequest) {
                    builder = mergeFrom((EnvironmentRequest) message);
                } else {
                    super.mergeFrom(message);
                }
                return builder;
            }

            public EnvironmentRequest.Builder mergeFrom(EnvironmentRequest request) {
                // Merging the default instance is a no-op, so the copying below and the onChanged
                // calls are skipped.
                if (request != EnvironmentRequest.getDefaultInstance()) {
                    // A string field is copied as its stored object, either a String or a
                    // ByteString. That avoids decoding it during the merge.
                    if (request.hasStartId()) {
                        bitField0_ |= 1;
                        startId_ = request.startId_;
                        onChanged();
                    }
                    if (request.hasCurrentTime()) {
                        setCurrentTime(request.getCurrentTime());
                    }
                    if (request.hasStartTime()) {
                        setStartTime(request.getStartTime());
                    }
                    if (request.hasHardwareType()) {
                        bitField0_ |= 8;
                        hardwareType_ = request.hardwareType_;
                        onChanged();
                    }
                    if (request.hasProductVendor()) {
                        bitField0_ |= 0x10;
                        productVendor_ = request.productVendor_;
                        onChanged();
                    }
                    // Nested versions are merged field by field rather than replaced, through the
                    // mergeX helpers.
                    if (request.hasBuildVersion()) {
                        mergeBuildVersion(request.getBuildVersion());
                    }
                    if (request.hasProductModel()) {
                        bitField0_ |= 0x40;
                        productModel_ = request.productModel_;
                        onChanged();
                    }
                    if (request.hasHardwareVersion()) {
                        mergeHardwareVersion(request.getHardwareVersion());
                    }
                    if (request.hasMacAddress()) {
                        bitField0_ |= 0x100;
                        macAddress_ = request.macAddress_;
                        onChanged();
                    }
                    if (request.hasOsType()) {
                        bitField0_ |= 0x200;
                        osType_ = request.osType_;
                        onChanged();
                    }
                    if (request.hasIsRoot()) {
                        setIsRoot(request.getIsRoot());
                    }
                    if (request.hasCpVersion()) {
                        bitField0_ |= 0x800;
                        cpVersion_ = request.cpVersion_;
                        onChanged();
                    }
                    if (request.hasOsVersion()) {
                        mergeOsVersion(request.getOsVersion());
                    }
                    if (request.hasKernelVersion()) {
                        mergeKernelVersion(request.getKernelVersion());
                    }
                    if (request.hasUiVersion()) {
                        mergeUiVersion(request.getUiVersion());
                    }
                    if (request.hasNetworkType()) {
                        bitField0_ |= 0x8000;
                        networkType_ = request.networkType_;
                        onChanged();
                    }
                    if (request.hasIpAddress()) {
                        bitField0_ |= 0x10000;
                        ipAddress_ = request.ipAddress_;
                        onChanged();
                    }
                    if (request.hasBandWidth()) {
                        setBandWidth(request.getBandWidth());
                    }
                    if (request.hasLocation()) {
                        bitField0_ |= 0x40000;
                        location_ = request.location_;
                        onChanged();
                    }
                    if (request.hasBatteryStatus()) {
                        setBatteryStatus(request.getBatteryStatus());
                    }
                    // Repeated fields append; they never replace. An empty source list leaves this
                    // builder untouched.
                    if (cardsBuilder_ == null) {
                        if (!request.cards_.isEmpty()) {
                            // When this builder's list is empty, it adopts the source list itself
                            // instead of copying it. The ownership bit is cleared because that
                            // list belongs to the other message and must be copied before any
                            // write.
                            if (cards_.isEmpty()) {
                                cards_ = request.cards_;
                                bitField0_ &= ~0x100000;
                            } else {
                                // The local list may be shared or read-only, so it is made
                                // writable before appending.
                                ensureCardsIsMutable();
                                cards_.addAll(request.cards_);
                            }
                            onChanged();
                        }
                    } else if (!request.cards_.isEmpty()) {
                        // An empty field builder is dropped so the source list can be adopted
                        // without a copy. It is recreated at once only when alwaysUseFieldBuilders
                        // is set.
                        if (cardsBuilder_.isEmpty()) {
                            cardsBuilder_.dispose();
                            cardsBuilder_ = null;
                            cards_ = request.cards_;
                            bitField0_ &= ~0x100000;
                            cardsBuilder_ = EnvironmentRequest.alwaysUseFieldBuilders ? getCardsFieldBuilder() : null;
                        } else {
                            // A non-empty field builder keeps its elements and appends the source
                            // elements after them, preserving their order.
                            cardsBuilder_.addAllMessages(request.cards_);
                        }
                    }
                    if (request.hasRouterUserId()) {
                        bitField0_ |= 0x200000;
                        routerUserId_ = request.routerUserId_;
                        onChanged();
                    }
                    if (request.hasRouterFirstActive()) {
                        setRouterFirstActive(request.getRouterFirstActive());
                    }
                    if (request.hasRouterTotalDisk()) {
                        setRouterTotalDisk(request.getRouterTotalDisk());
                    }
                    if (request.hasRouterUsedDisk()) {
                        setRouterUsedDisk(request.getRouterUsedDisk());
                    }
                    if (routerUserShareBuilder_ == null) {
                        if (!request.routerUserShare_.isEmpty()) {
                            if (routerUserShare_.isEmpty()) {
                                routerUserShare_ = request.routerUserShare_;
                                bitField0_ &= 0xfdffffff;
                            } else {
                                ensureRouterUserShareIsMutable();
                                routerUserShare_.addAll(request.routerUserShare_);
                            }
                            onChanged();
                        }
                    } else if (!request.routerUserShare_.isEmpty()) {
                        if (routerUserShareBuilder_.isEmpty()) {
                            routerUserShareBuilder_.dispose();
                            routerUserShareBuilder_ = null;
                            routerUserShare_ = request.routerUserShare_;
                            bitField0_ &= 0xfdffffff;
                            routerUserShareBuilder_ = EnvironmentRequest.alwaysUseFieldBuilders
                                    ? getRouterUserShareFieldBuilder() : null;
                        } else {
                            routerUserShareBuilder_.addAllMessages(request.routerUserShare_);
                        }
                    }
                    if (routerDeviceListBuilder_ == null) {
                        if (!request.routerDeviceList_.isEmpty()) {
                            if (routerDeviceList_.isEmpty()) {
                                routerDeviceList_ = request.routerDeviceList_;
                                bitField0_ &= 0xfbffffff;
                            } else {
                                ensureRouterDeviceListIsMutable();
                                routerDeviceList_.addAll(request.routerDeviceList_);
                            }
                            onChanged();
                        }
                    } else if (!request.routerDeviceList_.isEmpty()) {
                        if (routerDeviceListBuilder_.isEmpty()) {
                            routerDeviceListBuilder_.dispose();
                            routerDeviceListBuilder_ = null;
                            routerDeviceList_ = request.routerDeviceList_;
                            bitField0_ &= 0xfbffffff;
                            routerDeviceListBuilder_ = EnvironmentRequest.alwaysUseFieldBuilders
                                    ? getRouterDeviceListFieldBuilder() : null;
                        } else {
                            routerDeviceListBuilder_.addAllMessages(request.routerDeviceList_);
                        }
                    }
                    if (request.hasDeviceId()) {
                        bitField0_ |= 0x8000000;
                        deviceId_ = request.deviceId_;
                        onChanged();
                    }
                    if (propsBuilder_ == null) {
                        if (!request.props_.isEmpty()) {
                            if (props_.isEmpty()) {
                                props_ = request.props_;
                                bitField0_ &= 0xefffffff;
                            } else {
                                ensurePropsIsMutable();
                                props_.addAll(request.props_);
                            }
                            onChanged();
                        }
                    } else if (!request.props_.isEmpty()) {
                        if (propsBuilder_.isEmpty()) {
                            propsBuilder_.dispose();
                            propsBuilder_ = null;
                            props_ = request.props_;
                            bitField0_ &= 0xefffffff;
                            propsBuilder_ = EnvironmentRequest.alwaysUseFieldBuilders ? getPropsFieldBuilder() : null;
                        } else {
                            propsBuilder_.addAllMessages(request.props_);
                        }
                    }
                    // Unknown fields from the source are kept, so data from newer senders survives
                    // a merge.
                    mergeUnknownFields(request.getUnknownFields());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Starts false, so any early return reports the builder as not initialized.
                boolean initialized = false;
                // startId and currentTime are the required fields. Without both, the element
                // checks are skipped and the result is false.
                if (hasStartId() && hasCurrentTime()) {
                    // Every element of each repeated message field must itself be initialized. One
                    // bad element makes the whole builder uninitialized.
                    for (int i = 0; i < getCardsCount(); i++) {
                        if (!getCards(i).isInitialized()) {
                            return initialized;
                        }
                    }
                    for (int i = 0; i < getRouterUserShareCount(); i++) {
                        if (!getRouterUserShare(i).isInitialized()) {
                            return initialized;
                        }
                    }
                    for (int i = 0; i < getRouterDeviceListCount(); i++) {
                        if (!getRouterDeviceList(i).isInitialized()) {
                            return initialized;
                        }
                    }
                    for (int i = 0; i < getPropsCount(); i++) {
                        if (!getProps(i).isInitialized()) {
                            return initialized;
                        }
                    }
                    initialized = true;
                }
                return initialized;
            }

            @Override
            public EnvironmentRequest.Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite lite)
                    throws IOException {
                EnvironmentRequest request = null;
                EnvironmentRequest request1;
                try {
                    try {
                        // Parses into a separate message and merges it in afterwards. Fields in
                        // this builder that the input does not mention are kept.
                        request1 = EnvironmentRequest.PARSER.parsePartialFrom(stream, lite);
                    } catch (InvalidProtocolBufferException e) {
                        // On a protocol error, the part parsed so far is taken from the exception
                        // before rethrowing.
                        request = (EnvironmentRequest) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable e) {
                    // Keep whatever was parsed before the failure
                    if (request != null) {
                        // The partial data is merged before the exception propagates. A caller
                        // that catches the error still sees the fields read up to the failure.
                        mergeFrom(request);
                    }
                    // The original exception is rethrown unchanged. Failures other than protocol
                    // errors leave request null and merge nothing.
                    throw e;
                }
                // Reached only on success.
                if (request1 != null) {
                    mergeFrom(request1);
                }
                return this;
            }

            @Override
            public boolean hasStartId() {
                return (bitField0_ & 1) == 1;
            }

            @Override
            public String getStartId() {
                // The field holds either a String or a ByteString, depending on whether it was
                // last set from text or parsed from bytes.
                Object startId_ = this.startId_;
                String s;
                // The UTF-8 decoding is cached back into the field, so later reads skip it.
                // Malformed bytes are not rejected here; the decoder's replacement characters are
                // cached as well.
                if (!(startId_ instanceof String)) {
                    s = ((ByteString) startId_).toStringUtf8();
                    this.startId_ = s;
                } else {
                    s = (String) startId_;
                }
                return s;
            }

            @Override
            public ByteString getStartIdBytes() {
                // Reading startId through either getter does not change hasStartId or the
                // builder's bits.
                Object startId_ = this.startId_;
                ByteString string;
                if (startId_ instanceof String) {
                    // The encoding is cached the other way, so repeated serialization does not
                    // encode the same String again. The field keeps whichever form was requested
                    // last.
                    string = ByteString.copyFromUtf8((String) startId_);
                    this.startId_ = string;
                } else {
                    string = (ByteString) startId_;
                }
                return string;
            }
        }
    }
}
