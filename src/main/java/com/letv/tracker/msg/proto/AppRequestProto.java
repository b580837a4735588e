package com.letv.tracker.msg.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppRequestProto {
    private static Descriptors.FileDescriptor descriptor;
    private static Descriptors.Descriptor internal_static_msg_AppRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_msg_AppRequest_fieldAccessorTable;

    static {
        String[] descriptorData = {"\n\u0010AppRequest.proto\u0012\u0003msg\u001a\u000fCommonMsg.proto\"\u00fc\u0001\n\nAppRequest\u0012\u0014\n\fcurrent_time\u0018\u0001 \u0002(\u0004\u0012\u000e\n\u0006app_id\u0018\u0002 \u0002(\t\u0012+\n\u000bapp_version\u0018\u0003 \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012\u000f\n\u0007user_id\u0018\u0004 \u0001(\t\u0012&\n\u0005props\u0018\u0005 \u0003(\u000b2\u0017.msg.CommonMsg.Property\u0012&\n\u0007actions\u0018\u0006 \u0003(\u000b2\u0015.msg.CommonMsg.Action\u0012\u0010\n\bstart_id\u0018\u0007 \u0001(\t\u0012\u0011\n\tapp_store\u0018\b \u0001(\t\u0012\u0015\n\rhardware_type\u0018\t \u0001(\tB-\n\u001acom.letv.tracker.msg.protoB\u000fAppRequestProto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                AppRequestProto.descriptor = root;
                AppRequestProto.internal_static_msg_AppRequest_descriptor = AppRequestProto.getDescriptor().getMessageTypes().get(0);
                AppRequestProto.internal_static_msg_AppRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(AppRequestProto.internal_static_msg_AppRequest_descriptor,
                        new String[]{"CurrentTime", "AppId", "AppVersion", "UserId", "Props", "Actions", "StartId", "AppStore", "HardwareType"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{CommonMsgProto.getDescriptor()}, assigner);
    }

    private AppRequestProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class AppRequest extends GeneratedMessage implements AppRequestOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int CURRENT_TIME_FIELD_NUMBER = 1;
        private long currentTime_;
        public static final int APP_ID_FIELD_NUMBER = 2;
        private Object appId_;
        public static final int APP_VERSION_FIELD_NUMBER = 3;
        private CommonMsgProto.CommonMsg.Version appVersion_;
        public static final int USER_ID_FIELD_NUMBER = 4;
        private Object userId_;
        public static final int PROPS_FIELD_NUMBER = 5;
        private List<CommonMsgProto.CommonMsg.Property> props_;
        public static final int ACTIONS_FIELD_NUMBER = 6;
        private List<CommonMsgProto.CommonMsg.Action> actions_;
        public static final int START_ID_FIELD_NUMBER = 7;
        private Object startId_;
        public static final int APP_STORE_FIELD_NUMBER = 8;
        private Object appStore_;
        public static final int HARDWARE_TYPE_FIELD_NUMBER = 9;
        private Object hardwareType_;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        public static Parser<AppRequest> PARSER;
        private static final AppRequest defaultInstance;

        private AppRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private AppRequest(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static AppRequest getDefaultInstance() {
            return defaultInstance;
        }

        public AppRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private AppRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            int mutable_bitField0_ = 0;

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.currentTime_ = input.readUInt64();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.appId_ = input.readBytes();
                            break;
                        case 26:
                            CommonMsgProto.CommonMsg.Version.Builder subBuilder = null;
                            if ((this.bitField0_ & 4) == 4) {
                                subBuilder = this.appVersion_.toBuilder();
                            }

                            this.appVersion_ = input.readMessage(CommonMsgProto.CommonMsg.Version.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.appVersion_);
                                this.appVersion_ = subBuilder.buildPartial();
                            }

                            this.bitField0_ |= 4;
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.userId_ = input.readBytes();
                            break;
                        case 42:
                            if ((mutable_bitField0_ & 16) != 16) {
                                this.props_ = new ArrayList<>();
                                mutable_bitField0_ |= 16;
                            }

                            this.props_.add(input.readMessage(CommonMsgProto.CommonMsg.Property.PARSER, extensionRegistry));
                            break;
                        case 50:
                            if ((mutable_bitField0_ & 32) != 32) {
                                this.actions_ = new ArrayList<>();
                                mutable_bitField0_ |= 32;
                            }

                            this.actions_.add(input.readMessage(CommonMsgProto.CommonMsg.Action.PARSER, extensionRegistry));
                            break;
                        case 58:
                            this.bitField0_ |= 16;
                            this.startId_ = input.readBytes();
                            break;
                        case 66:
                            this.bitField0_ |= 32;
                            this.appStore_ = input.readBytes();
                            break;
                        case 74:
                            this.bitField0_ |= 64;
                            this.hardwareType_ = input.readBytes();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 16) == 16) {
                    this.props_ = Collections.unmodifiableList(this.props_);
                }

                if ((mutable_bitField0_ & 32) == 32) {
                    this.actions_ = Collections.unmodifiableList(this.actions_);
                }

                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AppRequestProto.internal_static_msg_AppRequest_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return AppRequestProto.internal_static_msg_AppRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AppRequest.class, AppRequest.Builder.class);
        }

        public Parser<AppRequest> getParserForType() {
            return PARSER;
        }

        public boolean hasCurrentTime() {
            return (this.bitField0_ & 1) == 1;
        }

        public long getCurrentTime() {
            return this.currentTime_;
        }

        public boolean hasAppId() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getAppId() {
            Object ref = this.appId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.appId_ = s;
                }

                return s;
            }
        }

        public ByteString getAppIdBytes() {
            Object ref = this.appId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.appId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasAppVersion() {
            return (this.bitField0_ & 4) == 4;
        }

        public CommonMsgProto.CommonMsg.Version getAppVersion() {
            return this.appVersion_;
        }

        public CommonMsgProto.CommonMsg.VersionOrBuilder getAppVersionOrBuilder() {
            return this.appVersion_;
        }

        public boolean hasUserId() {
            return (this.bitField0_ & 8) == 8;
        }

        public String getUserId() {
            Object ref = this.userId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.userId_ = s;
                }

                return s;
            }
        }

        public ByteString getUserIdBytes() {
            Object ref = this.userId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.userId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public List<CommonMsgProto.CommonMsg.Property> getPropsList() {
            return this.props_;
        }

        public List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsOrBuilderList() {
            return this.props_;
        }

        public int getPropsCount() {
            return this.props_.size();
        }

        public CommonMsgProto.CommonMsg.Property getProps(int index) {
            return this.props_.get(index);
        }

        public CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(int index) {
            return this.props_.get(index);
        }

        public List<CommonMsgProto.CommonMsg.Action> getActionsList() {
            return this.actions_;
        }

        public List<? extends CommonMsgProto.CommonMsg.ActionOrBuilder> getActionsOrBuilderList() {
            return this.actions_;
        }

        public int getActionsCount() {
            return this.actions_.size();
        }

        public CommonMsgProto.CommonMsg.Action getActions(int index) {
            return this.actions_.get(index);
        }

        public CommonMsgProto.CommonMsg.ActionOrBuilder getActionsOrBuilder(int index) {
            return this.actions_.get(index);
        }

        public boolean hasStartId() {
            return (this.bitField0_ & 16) == 16;
        }

        public String getStartId() {
            Object ref = this.startId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.startId_ = s;
                }

                return s;
            }
        }

        public ByteString getStartIdBytes() {
            Object ref = this.startId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.startId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasAppStore() {
            return (this.bitField0_ & 32) == 32;
        }

        public String getAppStore() {
            Object ref = this.appStore_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.appStore_ = s;
                }

                return s;
            }
        }

        public ByteString getAppStoreBytes() {
            Object ref = this.appStore_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.appStore_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasHardwareType() {
            return (this.bitField0_ & 64) == 64;
        }

        public String getHardwareType() {
            Object ref = this.hardwareType_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.hardwareType_ = s;
                }

                return s;
            }
        }

        public ByteString getHardwareTypeBytes() {
            Object ref = this.hardwareType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.hardwareType_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        private void initFields() {
            this.currentTime_ = 0L;
            this.appId_ = "";
            this.appVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
            this.userId_ = "";
            this.props_ = Collections.emptyList();
            this.actions_ = Collections.emptyList();
            this.startId_ = "";
            this.appStore_ = "";
            this.hardwareType_ = "";
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!this.hasCurrentTime()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasAppId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                int i;
                for(i = 0; i < this.getPropsCount(); ++i) {
                    if (!this.getProps(i).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        return false;
                    }
                }

                for(i = 0; i < this.getActionsCount(); ++i) {
                    if (!this.getActions(i).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        return false;
                    }
                }

                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt64(1, this.currentTime_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getAppIdBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeMessage(3, this.appVersion_);
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.getUserIdBytes());
            }

            int i;
            for(i = 0; i < this.props_.size(); ++i) {
                output.writeMessage(5, this.props_.get(i));
            }

            for(i = 0; i < this.actions_.size(); ++i) {
                output.writeMessage(6, this.actions_.get(i));
            }

            if ((this.bitField0_ & 16) == 16) {
                output.writeBytes(7, this.getStartIdBytes());
            }

            if ((this.bitField0_ & 32) == 32) {
                output.writeBytes(8, this.getAppStoreBytes());
            }

            if ((this.bitField0_ & 64) == 64) {
                output.writeBytes(9, this.getHardwareTypeBytes());
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeUInt64Size(1, this.currentTime_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getAppIdBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeMessageSize(3, this.appVersion_);
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeBytesSize(4, this.getUserIdBytes());
                }

                int i;
                for(i = 0; i < this.props_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(5, this.props_.get(i));
                }

                for(i = 0; i < this.actions_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(6, this.actions_.get(i));
                }

                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(7, this.getStartIdBytes());
                }

                if ((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeBytesSize(8, this.getAppStoreBytes());
                }

                if ((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeBytesSize(9, this.getHardwareTypeBytes());
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static AppRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AppRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AppRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AppRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AppRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AppRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static AppRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static AppRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AppRequest parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AppRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static AppRequest.Builder newBuilder() {
            return AppRequest.Builder.create();
        }

        public AppRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        public static AppRequest.Builder newBuilder(AppRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public AppRequest.Builder toBuilder() {
            return newBuilder(this);
        }

        protected AppRequest.Builder newBuilderForType(BuilderParent parent) {
            AppRequest.Builder builder = new AppRequest.Builder(parent);
            return builder;
        }

        static {
            PARSER = new AbstractParser<AppRequest>() {
                public AppRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new AppRequest(input, extensionRegistry);
                }
            };
            defaultInstance = new AppRequest(true);
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<AppRequest.Builder> implements AppRequestOrBuilder {
            private int bitField0_;
            private long currentTime_;
            private Object appId_;
            private CommonMsgProto.CommonMsg.Version appVersion_;
            private SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> appVersionBuilder_;
            private Object userId_;
            private List<CommonMsgProto.CommonMsg.Property> props_;
            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> propsBuilder_;
            private List<CommonMsgProto.CommonMsg.Action> actions_;
            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Action, CommonMsgProto.CommonMsg.Action.Builder, CommonMsgProto.CommonMsg.ActionOrBuilder> actionsBuilder_;
            private Object startId_;
            private Object appStore_;
            private Object hardwareType_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AppRequestProto.internal_static_msg_AppRequest_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return AppRequestProto.internal_static_msg_AppRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AppRequest.class, AppRequest.Builder.class);
            }

            private Builder() {
                this.appId_ = "";
                this.appVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
                this.userId_ = "";
                this.props_ = Collections.emptyList();
                this.actions_ = Collections.emptyList();
                this.startId_ = "";
                this.appStore_ = "";
                this.hardwareType_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.appId_ = "";
                this.appVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
                this.userId_ = "";
                this.props_ = Collections.emptyList();
                this.actions_ = Collections.emptyList();
                this.startId_ = "";
                this.appStore_ = "";
                this.hardwareType_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (AppRequest.alwaysUseFieldBuilders) {
                    this.getAppVersionFieldBuilder();
                    this.getPropsFieldBuilder();
                    this.getActionsFieldBuilder();
                }

            }

            private static AppRequest.Builder create() {
                return new AppRequest.Builder();
            }

            public AppRequest.Builder clear() {
                super.clear();
                this.currentTime_ = 0L;
                this.bitField0_ &= -2;
                this.appId_ = "";
                this.bitField0_ &= -3;
                if (this.appVersionBuilder_ == null) {
                    this.appVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
                } else {
                    this.appVersionBuilder_.clear();
                }

                this.bitField0_ &= -5;
                this.userId_ = "";
                this.bitField0_ &= -9;
                if (this.propsBuilder_ == null) {
                    this.props_ = Collections.emptyList();
                    this.bitField0_ &= -17;
                } else {
                    this.propsBuilder_.clear();
                }

                if (this.actionsBuilder_ == null) {
                    this.actions_ = Collections.emptyList();
                    this.bitField0_ &= -33;
                } else {
                    this.actionsBuilder_.clear();
                }

                this.startId_ = "";
                this.bitField0_ &= -65;
                this.appStore_ = "";
                this.bitField0_ &= -129;
                this.hardwareType_ = "";
                this.bitField0_ &= -257;
                return this;
            }

            public AppRequest.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AppRequestProto.internal_static_msg_AppRequest_descriptor;
            }

            public AppRequest getDefaultInstanceForType() {
                return AppRequest.getDefaultInstance();
            }

            public AppRequest build() {
                AppRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public AppRequest buildPartial() {
                AppRequest result = new AppRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.currentTime_ = this.currentTime_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.appId_ = this.appId_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                if (this.appVersionBuilder_ == null) {
                    result.appVersion_ = this.appVersion_;
                } else {
                    result.appVersion_ = this.appVersionBuilder_.build();
                }

                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.userId_ = this.userId_;
                if (this.propsBuilder_ == null) {
                    if ((this.bitField0_ & 16) == 16) {
                        this.props_ = Collections.unmodifiableList(this.props_);
                        this.bitField0_ &= -17;
                    }

                    result.props_ = this.props_;
                } else {
                    result.props_ = this.propsBuilder_.build();
                }

                if (this.actionsBuilder_ == null) {
                    if ((this.bitField0_ & 32) == 32) {
                        this.actions_ = Collections.unmodifiableList(this.actions_);
                        this.bitField0_ &= -33;
                    }

                    result.actions_ = this.actions_;
                } else {
                    result.actions_ = this.actionsBuilder_.build();
                }

                // builder bits 64/128/256 map to message bits 16/32/64
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 16;
                }

                result.startId_ = this.startId_;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 32;
                }

                result.appStore_ = this.appStore_;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 64;
                }

                result.hardwareType_ = this.hardwareType_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public AppRequest.Builder mergeFrom(Message other) {
                if (other instanceof AppRequest) {
                    return this.mergeFrom((AppRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public AppRequest.Builder mergeFrom(AppRequest other) {
                if (other == AppRequest.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasCurrentTime()) {
                        this.setCurrentTime(other.getCurrentTime());
                    }

                    if (other.hasAppId()) {
                        this.bitField0_ |= 2;
                        this.appId_ = other.appId_;
                        this.onChanged();
                    }

                    if (other.hasAppVersion()) {
                        this.mergeAppVersion(other.getAppVersion());
                    }

                    if (other.hasUserId()) {
                        this.bitField0_ |= 8;
                        this.userId_ = other.userId_;
                        this.onChanged();
                    }

                    if (this.propsBuilder_ == null) {
                        if (!other.props_.isEmpty()) {
                            if (this.props_.isEmpty()) {
                                this.props_ = other.props_;
                                this.bitField0_ &= -17;
                            } else {
                                this.ensurePropsIsMutable();
                                this.props_.addAll(other.props_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.props_.isEmpty()) {
                        if (this.propsBuilder_.isEmpty()) {
                            this.propsBuilder_.dispose();
                            this.propsBuilder_ = null;
                            this.props_ = other.props_;
                            this.bitField0_ &= -17;
                            this.propsBuilder_ = AppRequest.alwaysUseFieldBuilders ? this.getPropsFieldBuilder() : null;
                        } else {
                            this.propsBuilder_.addAllMessages(other.props_);
                        }
                    }

                    if (this.actionsBuilder_ == null) {
                        if (!other.actions_.isEmpty()) {
                            if (this.actions_.isEmpty()) {
                                this.actions_ = other.actions_;
                                this.bitField0_ &= -33;
                            } else {
                                this.ensureActionsIsMutable();
                                this.actions_.addAll(other.actions_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.actions_.isEmpty()) {
                        if (this.actionsBuilder_.isEmpty()) {
                            this.actionsBuilder_.dispose();
                            this.actionsBuilder_ = null;
                            this.actions_ = other.actions_;
                            this.bitField0_ &= -33;
                            this.actionsBuilder_ = AppRequest.alwaysUseFieldBuilders ? this.getActionsFieldBuilder() : null;
                        } else {
                            this.actionsBuilder_.addAllMessages(other.actions_);
                        }
                    }

                    if (other.hasStartId()) {
                        this.bitField0_ |= 64;
                        this.startId_ = other.startId_;
                        this.onChanged();
                    }

                    if (other.hasAppStore()) {
                        this.bitField0_ |= 128;
                        this.appStore_ = other.appStore_;
                        this.onChanged();
                    }

                    if (other.hasHardwareType()) {
                        this.bitField0_ |= 256;
                        this.hardwareType_ = other.hardwareType_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (this.hasCurrentTime() && this.hasAppId()) {
                    int i;
                    for(i = 0; i < this.getPropsCount(); ++i) {
                        if (!this.getProps(i).isInitialized()) {
                            return false;
                        }
                    }

                    for(i = 0; i < this.getActionsCount(); ++i) {
                        if (!this.getActions(i).isInitialized()) {
                            return false;
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }

            public AppRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AppRequest parsedMessage = null;

                try {
                    parsedMessage = AppRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AppRequest)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasCurrentTime() {
                return (this.bitField0_ & 1) == 1;
            }

            public long getCurrentTime() {
                return this.currentTime_;
            }

            public AppRequest.Builder setCurrentTime(long value) {
                this.bitField0_ |= 1;
                this.currentTime_ = value;
                this.onChanged();
                return this;
            }

            public AppRequest.Builder clearCurrentTime() {
                this.bitField0_ &= -2;
                this.currentTime_ = 0L;
                this.onChanged();
                return this;
            }

            public boolean hasAppId() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getAppId() {
                Object ref = this.appId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.appId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getAppIdBytes() {
                Object ref = this.appId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.appId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public AppRequest.Builder setAppId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.appId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public AppRequest.Builder clearAppId() {
                this.bitField0_ &= -3;
                this.appId_ = AppRequest.getDefaultInstance().getAppId();
                this.onChanged();
                return this;
            }

            public AppRequest.Builder setAppIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.appId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasAppVersion() {
                return (this.bitField0_ & 4) == 4;
            }

            public CommonMsgProto.CommonMsg.Version getAppVersion() {
                return this.appVersionBuilder_ == null ? this.appVersion_ : this.appVersionBuilder_.getMessage();
            }

            public AppRequest.Builder setAppVersion(CommonMsgProto.CommonMsg.Version value) {
                if (this.appVersionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.appVersion_ = value;
                    this.onChanged();
                } else {
                    this.appVersionBuilder_.setMessage(value);
                }

                this.bitField0_ |= 4;
                return this;
            }

            public AppRequest.Builder setAppVersion(CommonMsgProto.CommonMsg.Version.Builder builderForValue) {
                if (this.appVersionBuilder_ == null) {
                    this.appVersion_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.appVersionBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 4;
                return this;
            }

            public AppRequest.Builder mergeAppVersion(CommonMsgProto.CommonMsg.Version value) {
                if (this.appVersionBuilder_ == null) {
                    if ((this.bitField0_ & 4) == 4 && this.appVersion_ != CommonMsgProto.CommonMsg.Version.getDefaultInstance()) {
                        this.appVersion_ = CommonMsgProto.CommonMsg.Version.newBuilder(this.appVersion_).mergeFrom(value).buildPartial();
                    } else {
                        this.appVersion_ = value;
                    }

                    this.onChanged();
                } else {
                    this.appVersionBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 4;
                return this;
            }

            public AppRequest.Builder clearAppVersion() {
                if (this.appVersionBuilder_ == null) {
                    this.appVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
                    this.onChanged();
                } else {
                    this.appVersionBuilder_.clear();
                }

                this.bitField0_ &= -5;
                return this;
            }

            public CommonMsgProto.CommonMsg.Version.Builder getAppVersionBuilder() {
                this.bitField0_ |= 4;
                this.onChanged();
                return this.getAppVersionFieldBuilder().getBuilder();
            }

            public CommonMsgProto.CommonMsg.VersionOrBuilder getAppVersionOrBuilder() {
                return this.appVersionBuilder_ != null ? this.appVersionBuilder_.getMessageOrBuilder() : this.appVersion_;
            }

            private SingleFieldBuilder<CommonMsgProto.CommonMsg.Version, CommonMsgProto.CommonMsg.Version.Builder, CommonMsgProto.CommonMsg.VersionOrBuilder> getAppVersionFieldBuilder() {
                if (this.appVersionBuilder_ == null) {
                    this.appVersionBuilder_ = new SingleFieldBuilder<>(this.appVersion_, this.getParentForChildren(), this.isClean());
                    this.appVersion_ = null;
                }

                return this.appVersionBuilder_;
            }

            public boolean hasUserId() {
                return (this.bitField0_ & 8) == 8;
            }

            public String getUserId() {
                Object ref = this.userId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.userId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getUserIdBytes() {
                Object ref = this.userId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.userId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public AppRequest.Builder setUserId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.userId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public AppRequest.Builder clearUserId() {
                this.bitField0_ &= -9;
                this.userId_ = AppRequest.getDefaultInstance().getUserId();
                this.onChanged();
                return this;
            }

            public AppRequest.Builder setUserIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.userId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            private void ensurePropsIsMutable() {
                if ((this.bitField0_ & 16) != 16) {
                    this.props_ = new ArrayList<>(this.props_);
                    this.bitField0_ |= 16;
                }

            }

            public List<CommonMsgProto.CommonMsg.Property> getPropsList() {
                return this.propsBuilder_ == null ? Collections.unmodifiableList(this.props_) : this.propsBuilder_.getMessageList();
            }

            public int getPropsCount() {
                return this.propsBuilder_ == null ? this.props_.size() : this.propsBuilder_.getCount();
            }

            public CommonMsgProto.CommonMsg.Property getProps(int index) {
                return this.propsBuilder_ == null ? this.props_.get(index) : this.propsBuilder_.getMessage(index);
            }

            public AppRequest.Builder setProps(int index, CommonMsgProto.CommonMsg.Property value) {
                if (this.propsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensurePropsIsMutable();
                    this.props_.set(index, value);
                    this.onChanged();
                } else {
                    this.propsBuilder_.setMessage(index, value);
                }

                return this;
            }

            public AppRequest.Builder setProps(int index, CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
                if (this.propsBuilder_ == null) {
                    this.ensurePropsIsMutable();
                    this.props_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.propsBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public AppRequest.Builder addProps(CommonMsgProto.CommonMsg.Property value) {
                if (this.propsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensurePropsIsMutable();
                    this.props_.add(value);
                    this.onChanged();
                } else {
                    this.propsBuilder_.addMessage(value);
                }

                return this;
            }

            public AppRequest.Builder addProps(int index, CommonMsgProto.CommonMsg.Property value) {
                if (this.propsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensurePropsIsMutable();
                    this.props_.add(index, value);
                    this.onChanged();
                } else {
                    this.propsBuilder_.addMessage(index, value);
                }

                return this;
            }

            public AppRequest.Builder addProps(CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
                if (this.propsBuilder_ == null) {
                    this.ensurePropsIsMutable();
                    this.props_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.propsBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public AppRequest.Builder addProps(int index, CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
                if (this.propsBuilder_ == null) {
                    this.ensurePropsIsMutable();
                    this.props_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.propsBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public AppRequest.Builder addAllProps(Iterable<? extends CommonMsgProto.CommonMsg.Property> values) {
                if (this.propsBuilder_ == null) {
                    this.ensurePropsIsMutable();
                    addAll(values, this.props_);
                    this.onChanged();
                } else {
                    this.propsBuilder_.addAllMessages(values);
                }

                return this;
            }

            public AppRequest.Builder clearProps() {
                if (this.propsBuilder_ == null) {
                    this.props_ = Collections.emptyList();
                    this.bitField0_ &= -17;
                    this.onChanged();
                } else {
                    this.propsBuilder_.clear();
                }

                return this;
            }

            public AppRequest.Builder removeProps(int index) {
                if (this.propsBuilder_ == null) {
                    this.ensurePropsIsMutable();
                    this.props_.remove(index);
                    this.onChanged();
                } else {
                    this.propsBuilder_.remove(index);
                }

                return this;
            }

            public CommonMsgProto.CommonMsg.Property.Builder getPropsBuilder(int index) {
                return this.getPropsFieldBuilder().getBuilder(index);
            }

            public CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(int index) {
                return this.propsBuilder_ == null ? this.props_.get(index) : this.propsBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsOrBuilderList() {
                return this.propsBuilder_ != null ? this.propsBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.props_);
            }

            public CommonMsgProto.CommonMsg.Property.Builder addPropsBuilder() {
                return this.getPropsFieldBuilder().addBuilder(CommonMsgProto.CommonMsg.Property.getDefaultInstance());
            }

            public CommonMsgProto.CommonMsg.Property.Builder addPropsBuilder(int index) {
                return this.getPropsFieldBuilder().addBuilder(index, CommonMsgProto.CommonMsg.Property.getDefaultInstance());
            }

            public List<CommonMsgProto.CommonMsg.Property.Builder> getPropsBuilderList() {
                return this.getPropsFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsFieldBuilder() {
                if (this.propsBuilder_ == null) {
                    this.propsBuilder_ = new RepeatedFieldBuilder<>(this.props_, (this.bitField0_ & 16) == 16, this.getParentForChildren(), this.isClean());
                    this.props_ = null;
                }

                return this.propsBuilder_;
            }

            private void ensureActionsIsMutable() {
                if ((this.bitField0_ & 32) != 32) {
                    this.actions_ = new ArrayList<>(this.actions_);
                    this.bitField0_ |= 32;
                }

            }

            public List<CommonMsgProto.CommonMsg.Action> getActionsList() {
                return this.actionsBuilder_ == null ? Collections.unmodifiableList(this.actions_) : this.actionsBuilder_.getMessageList();
            }

            public int getActionsCount() {
                return this.actionsBuilder_ == null ? this.actions_.size() : this.actionsBuilder_.getCount();
            }

            public CommonMsgProto.CommonMsg.Action getActions(int index) {
                return this.actionsBuilder_ == null ? this.actions_.get(index) : this.actionsBuilder_.getMessage(index);
            }

            public AppRequest.Builder setActions(int index, CommonMsgProto.CommonMsg.Action value) {
                if (this.actionsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureActionsIsMutable();
                    this.actions_.set(index, value);
                    this.onChanged();
                } else {
                    this.actionsBuilder_.setMessage(index, value);
                }

                return this;
            }

            public AppRequest.Builder setActions(int index, CommonMsgProto.CommonMsg.Action.Builder builderForValue) {
                if (this.actionsBuilder_ == null) {
                    this.ensureActionsIsMutable();
                    this.actions_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.actionsBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public AppRequest.Builder addActions(CommonMsgProto.CommonMsg.Action value) {
                if (this.actionsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureActionsIsMutable();
                    this.actions_.add(value);
                    this.onChanged();
                } else {
                    this.actionsBuilder_.addMessage(value);
                }

                return this;
            }

            public AppRequest.Builder addActions(int index, CommonMsgProto.CommonMsg.Action value) {
                if (this.actionsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureActionsIsMutable();
                    this.actions_.add(index, value);
                    this.onChanged();
                } else {
                    this.actionsBuilder_.addMessage(index, value);
                }

                return this;
            }

            public AppRequest.Builder addActions(CommonMsgProto.CommonMsg.Action.Builder builderForValue) {
                if (this.actionsBuilder_ == null) {
                    this.ensureActionsIsMutable();
                    this.actions_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.actionsBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public AppRequest.Builder addActions(int index, CommonMsgProto.CommonMsg.Action.Builder builderForValue) {
                if (this.actionsBuilder_ == null) {
                    this.ensureActionsIsMutable();
                    this.actions_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.actionsBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public AppRequest.Builder addAllActions(Iterable<? extends CommonMsgProto.CommonMsg.Action> values) {
                if (this.actionsBuilder_ == null) {
                    this.ensureActionsIsMutable();
                    addAll(values, this.actions_);
                    this.onChanged();
                } else {
                    this.actionsBuilder_.addAllMessages(values);
                }

                return this;
            }

            public AppRequest.Builder clearActions() {
                if (this.actionsBuilder_ == null) {
                    this.actions_ = Collections.emptyList();
                    this.bitField0_ &= -33;
                    this.onChanged();
                } else {
                    this.actionsBuilder_.clear();
                }

                return this;
            }

            public AppRequest.Builder removeActions(int index) {
                if (this.actionsBuilder_ == null) {
                    this.ensureActionsIsMutable();
                    this.actions_.remove(index);
                    this.onChanged();
                } else {
                    this.actionsBuilder_.remove(index);
                }

                return this;
            }

            public CommonMsgProto.CommonMsg.Action.Builder getActionsBuilder(int index) {
                return this.getActionsFieldBuilder().getBuilder(index);
            }

            public CommonMsgProto.CommonMsg.ActionOrBuilder getActionsOrBuilder(int index) {
                return this.actionsBuilder_ == null ? this.actions_.get(index) : this.actionsBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends CommonMsgProto.CommonMsg.ActionOrBuilder> getActionsOrBuilderList() {
                return this.actionsBuilder_ != null ? this.actionsBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.actions_);
            }

            public CommonMsgProto.CommonMsg.Action.Builder addActionsBuilder() {
                return this.getActionsFieldBuilder().addBuilder(CommonMsgProto.CommonMsg.Action.getDefaultInstance());
            }

            public CommonMsgProto.CommonMsg.Action.Builder addActionsBuilder(int index) {
                return this.getActionsFieldBuilder().addBuilder(index, CommonMsgProto.CommonMsg.Action.getDefaultInstance());
            }

            public List<CommonMsgProto.CommonMsg.Action.Builder> getActionsBuilderList() {
                return this.getActionsFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Action, CommonMsgProto.CommonMsg.Action.Builder, CommonMsgProto.CommonMsg.ActionOrBuilder> getActionsFieldBuilder() {
                if (this.actionsBuilder_ == null) {
                    this.actionsBuilder_ = new RepeatedFieldBuilder<>(this.actions_, (this.bitField0_ & 32) == 32, this.getParentForChildren(), this.isClean());
                    this.actions_ = null;
                }

                return this.actionsBuilder_;
            }

            public boolean hasStartId() {
                return (this.bitField0_ & 64) == 64;
            }

            public String getStartId() {
                Object ref = this.startId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.startId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getStartIdBytes() {
                Object ref = this.startId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.startId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public AppRequest.Builder setStartId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 64;
                    this.startId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public AppRequest.Builder clearStartId() {
                this.bitField0_ &= -65;
                this.startId_ = AppRequest.getDefaultInstance().getStartId();
                this.onChanged();
                return this;
            }

            public AppRequest.Builder setStartIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 64;
                    this.startId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasAppStore() {
                return (this.bitField0_ & 128) == 128;
            }

            public String getAppStore() {
                Object ref = this.appStore_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.appStore_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getAppStoreBytes() {
                Object ref = this.appStore_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.appStore_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public AppRequest.Builder setAppStore(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 128;
                    this.appStore_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public AppRequest.Builder clearAppStore() {
                this.bitField0_ &= -129;
                this.appStore_ = AppRequest.getDefaultInstance().getAppStore();
                this.onChanged();
                return this;
            }

            public AppRequest.Builder setAppStoreBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 128;
                    this.appStore_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasHardwareType() {
                return (this.bitField0_ & 256) == 256;
            }

            public String getHardwareType() {
                Object ref = this.hardwareType_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.hardwareType_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getHardwareTypeBytes() {
                Object ref = this.hardwareType_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.hardwareType_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public AppRequest.Builder setHardwareType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 256;
                    this.hardwareType_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public AppRequest.Builder clearHardwareType() {
                this.bitField0_ &= -257;
                this.hardwareType_ = AppRequest.getDefaultInstance().getHardwareType();
                this.onChanged();
                return this;
            }

            public AppRequest.Builder setHardwareTypeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 256;
                    this.hardwareType_ = value;
                    this.onChanged();
                    return this;
                }
            }
        }
    }

    public interface AppRequestOrBuilder extends MessageOrBuilder {
        boolean hasCurrentTime();

        long getCurrentTime();

        boolean hasAppId();

        String getAppId();

        ByteString getAppIdBytes();

        boolean hasAppVersion();

        CommonMsgProto.CommonMsg.Version getAppVersion();

        CommonMsgProto.CommonMsg.VersionOrBuilder getAppVersionOrBuilder();

        boolean hasUserId();

        String getUserId();

        ByteString getUserIdBytes();

        List<CommonMsgProto.CommonMsg.Property> getPropsList();

        CommonMsgProto.CommonMsg.Property getProps(int index);

        int getPropsCount();

        List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsOrBuilderList();

        CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(int index);

        List<CommonMsgProto.CommonMsg.Action> getActionsList();

        CommonMsgProto.CommonMsg.Action getActions(int index);

        int getActionsCount();

        List<? extends CommonMsgProto.CommonMsg.ActionOrBuilder> getActionsOrBuilderList();

        CommonMsgProto.CommonMsg.ActionOrBuilder getActionsOrBuilder(int index);

        boolean hasStartId();

        String getStartId();

        ByteString getStartIdBytes();

        boolean hasAppStore();

        String getAppStore();

        ByteString getAppStoreBytes();

        boolean hasHardwareType();

        String getHardwareType();

        ByteString getHardwareTypeBytes();
    }
}
