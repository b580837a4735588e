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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MusicPlayRequestProto {
    private static Descriptors.Descriptor internal_static_msg_MusicPlayRequest_descriptor;
    private static Descriptors.FileDescriptor descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_msg_MusicPlayRequest_fieldAccessorTable;

    public static final class MusicPlayRequest extends GeneratedMessage implements MusicPlayRequestOrBuilder {
        public static final int ACTIONS_FIELD_NUMBER = 15;
        public static final int ALBUM_ID_FIELD_NUMBER = 7;
        public static final int APP_ID_FIELD_NUMBER = 4;
        public static final int BIT_STREAM_FIELD_NUMBER = 11;
        public static final int CURRENT_TIME_FIELD_NUMBER = 1;
        public static final int FROM_FIELD_NUMBER = 12;
        public static final int HARDWARE_TYPE_FIELD_NUMBER = 16;
        public static final int LENGTH_FIELD_NUMBER = 10;
        public static final int NETWORK_FIELD_NUMBER = 13;
        public static final int PLAY_ID_FIELD_NUMBER = 3;
        public static final int PRE_PLAY_ID_FIELD_NUMBER = 9;
        public static final int PROPS_FIELD_NUMBER = 14;
        public static final int SONG_ID_FIELD_NUMBER = 6;
        public static final int START_ID_FIELD_NUMBER = 2;
        public static final int STATION_ID_FIELD_NUMBER = 8;
        public static final int WIDGET_ID_FIELD_NUMBER = 5;
        public static Parser<MusicPlayRequest> PARSER = new AbstractParser<MusicPlayRequest>() {
            @Override
            public MusicPlayRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new MusicPlayRequest(input, extensionRegistry);
            }
        };
        private static final MusicPlayRequest defaultInstance = new MusicPlayRequest(true);
        private static final long serialVersionUID = 0;
        private List<CommonMsgProto.CommonMsg.Action> actions_;
        private Object albumId_;
        private Object appId_;
        private Object bitStream_;
        private int bitField0_;
        private long currentTime_;
        private Object from_;
        private Object hardwareType_;
        private int length_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private Object network_;
        private Object playId_;
        private Object prePlayId_;
        private List<CommonMsgProto.CommonMsg.Property> props_;
        private Object songId_;
        private Object startId_;
        private Object stationId_;
        private final UnknownFieldSet unknownFields;
        private Object widgetId_;

        static {
            defaultInstance.initFields();
        }

        private MusicPlayRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private MusicPlayRequest(boolean isDefaultInstance) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static MusicPlayRequest getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MusicPlayRequestProto.internal_static_msg_MusicPlayRequest_descriptor;
        }

        public static MusicPlayRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static MusicPlayRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static MusicPlayRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MusicPlayRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MusicPlayRequest parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MusicPlayRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static MusicPlayRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MusicPlayRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static MusicPlayRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MusicPlayRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        private MusicPlayRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            boolean mutable_props_is_mutable = false;
            boolean mutable_actions_is_mutable = false;
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.currentTime_ = input.readUInt64();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.startId_ = input.readBytes();
                            break;
                        case 26:
                            this.bitField0_ |= 4;
                            this.playId_ = input.readBytes();
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.appId_ = input.readBytes();
                            break;
                        case 42:
                            this.bitField0_ |= 16;
                            this.widgetId_ = input.readBytes();
                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            this.songId_ = input.readBytes();
                            break;
                        case 58:
                            this.bitField0_ |= 64;
                            this.albumId_ = input.readBytes();
                            break;
                        case 66:
                            this.bitField0_ |= 128;
                            this.stationId_ = input.readBytes();
                            break;
                        case 74:
                            this.bitField0_ |= 256;
                            this.prePlayId_ = input.readBytes();
                            break;
                        case 80:
                            this.bitField0_ |= 512;
                            this.length_ = input.readUInt32();
                            break;
                        case 90:
                            this.bitField0_ |= 1024;
                            this.bitStream_ = input.readBytes();
                            break;
                        case 98:
                            this.bitField0_ |= 2048;
                            this.from_ = input.readBytes();
                            break;
                        case 106:
                            this.bitField0_ |= 4096;
                            this.network_ = input.readBytes();
                            break;
                        case 114:
                            if (!mutable_props_is_mutable) {
                                mutable_props_is_mutable = true;
                                this.props_ = new ArrayList<>();
                            }
                            this.props_.add(input.readMessage(CommonMsgProto.CommonMsg.Property.PARSER, extensionRegistry));
                            break;
                        case 122:
                            if (!mutable_actions_is_mutable) {
                                mutable_actions_is_mutable = true;
                                this.actions_ = new ArrayList<>();
                            }
                            this.actions_.add(input.readMessage(CommonMsgProto.CommonMsg.Action.PARSER, extensionRegistry));
                            break;
                        case 130:
                            // hardware_type is stored in bit 0x2000 of the message
                            this.bitField0_ |= 8192;
                            this.hardwareType_ = input.readBytes();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
            } finally {
                if (mutable_props_is_mutable) {
                    this.props_ = Collections.unmodifiableList(this.props_);
                }
                if (mutable_actions_is_mutable) {
                    this.actions_ = Collections.unmodifiableList(this.actions_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @Override
        public MusicPlayRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MusicPlayRequestProto.internal_static_msg_MusicPlayRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(MusicPlayRequest.class, Builder.class);
        }

        @Override
        public Parser<MusicPlayRequest> getParserForType() {
            return PARSER;
        }

        @Override
        public boolean hasCurrentTime() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public long getCurrentTime() {
            return this.currentTime_;
        }

        @Override
        public boolean hasStartId() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public String getStartId() {
            Object ref = this.startId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.startId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getStartIdBytes() {
            Object ref = this.startId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.startId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasPlayId() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public String getPlayId() {
            Object ref = this.playId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.playId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getPlayIdBytes() {
            Object ref = this.playId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.playId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasAppId() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public String getAppId() {
            Object ref = this.appId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.appId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getAppIdBytes() {
            Object ref = this.appId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.appId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasWidgetId() {
            return (this.bitField0_ & 16) == 16;
        }

        @Override
        public String getWidgetId() {
            Object ref = this.widgetId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.widgetId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getWidgetIdBytes() {
            Object ref = this.widgetId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.widgetId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasSongId() {
            return (this.bitField0_ & 32) == 32;
        }

        @Override
        public String getSongId() {
            Object ref = this.songId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.songId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getSongIdBytes() {
            Object ref = this.songId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.songId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasAlbumId() {
            return (this.bitField0_ & 64) == 64;
        }

        @Override
        public String getAlbumId() {
            Object ref = this.albumId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.albumId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getAlbumIdBytes() {
            Object ref = this.albumId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.albumId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasStationId() {
            return (this.bitField0_ & 128) == 128;
        }

        @Override
        public String getStationId() {
            Object ref = this.stationId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.stationId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getStationIdBytes() {
            Object ref = this.stationId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.stationId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasPrePlayId() {
            return (this.bitField0_ & 256) == 256;
        }

        @Override
        public String getPrePlayId() {
            Object ref = this.prePlayId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.prePlayId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getPrePlayIdBytes() {
            Object ref = this.prePlayId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.prePlayId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasLength() {
            return (this.bitField0_ & 512) == 512;
        }

        @Override
        public int getLength() {
            return this.length_;
        }

        @Override
        public boolean hasBitStream() {
            return (this.bitField0_ & 1024) == 1024;
        }

        @Override
        public String getBitStream() {
            Object ref = this.bitStream_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.bitStream_ = s;
            }
            return s;
        }

        @Override
        public ByteString getBitStreamBytes() {
            Object ref = this.bitStream_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.bitStream_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasFrom() {
            return (this.bitField0_ & 2048) == 2048;
        }

        @Override
        public String getFrom() {
            Object ref = this.from_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.from_ = s;
            }
            return s;
        }

        @Override
        public ByteString getFromBytes() {
            Object ref = this.from_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.from_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasNetwork() {
            return (this.bitField0_ & 4096) == 4096;
        }

        @Override
        public String getNetwork() {
            Object ref = this.network_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.network_ = s;
            }
            return s;
        }

        @Override
        public ByteString getNetworkBytes() {
            Object ref = this.network_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.network_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public List<CommonMsgProto.CommonMsg.Property> getPropsList() {
            return this.props_;
        }

        @Override
        public List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsOrBuilderList() {
            return this.props_;
        }

        @Override
        public int getPropsCount() {
            return this.props_.size();
        }

        @Override
        public CommonMsgProto.CommonMsg.Property getProps(int index) {
            return this.props_.get(index);
        }

        @Override
        public CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(int index) {
            return this.props_.get(index);
        }

        @Override
        public List<CommonMsgProto.CommonMsg.Action> getActionsList() {
            return this.actions_;
        }

        @Override
        public List<? extends CommonMsgProto.CommonMsg.ActionOrBuilder> getActionsOrBuilderList() {
            return this.actions_;
        }

        @Override
        public int getActionsCount() {
            return this.actions_.size();
        }

        @Override
        public CommonMsgProto.CommonMsg.Action getActions(int index) {
            return this.actions_.get(index);
        }

        @Override
        public CommonMsgProto.CommonMsg.ActionOrBuilder getActionsOrBuilder(int index) {
            return this.actions_.get(index);
        }

        @Override
        public boolean hasHardwareType() {
            return (this.bitField0_ & 8192) == 8192;
        }

        @Override
        public String getHardwareType() {
            Object ref = this.hardwareType_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.hardwareType_ = s;
            }
            return s;
        }

        @Override
        public ByteString getHardwareTypeBytes() {
            Object ref = this.hardwareType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.hardwareType_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        private void initFields() {
            this.currentTime_ = 0L;
            this.startId_ = "";
            this.playId_ = "";
            this.appId_ = "";
            this.widgetId_ = "";
            this.songId_ = "";
            this.albumId_ = "";
            this.stationId_ = "";
            this.prePlayId_ = "";
            this.length_ = 0;
            this.bitStream_ = "";
            this.from_ = "";
            this.network_ = "";
            this.props_ = Collections.emptyList();
            this.actions_ = Collections.emptyList();
            this.hardwareType_ = "";
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!hasCurrentTime()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasStartId()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasPlayId()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else {
                for (int i = 0; i < getPropsCount(); i++) {
                    if (!getProps(i).isInitialized()) {
                        this.memoizedIsInitialized = (byte) 0;
                        return false;
                    }
                }
                for (int i2 = 0; i2 < getActionsCount(); i2++) {
                    if (!getActions(i2).isInitialized()) {
                        this.memoizedIsInitialized = (byte) 0;
                        return false;
                    }
                }
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt64(1, this.currentTime_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getStartIdBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, getPlayIdBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, getAppIdBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, getWidgetIdBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeBytes(6, getSongIdBytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                output.writeBytes(7, getAlbumIdBytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                output.writeBytes(8, getStationIdBytes());
            }
            if ((this.bitField0_ & 256) == 256) {
                output.writeBytes(9, getPrePlayIdBytes());
            }
            if ((this.bitField0_ & 512) == 512) {
                output.writeUInt32(10, this.length_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                output.writeBytes(11, getBitStreamBytes());
            }
            if ((this.bitField0_ & 2048) == 2048) {
                output.writeBytes(12, getFromBytes());
            }
            if ((this.bitField0_ & 4096) == 4096) {
                output.writeBytes(13, getNetworkBytes());
            }
            for (int i = 0; i < this.props_.size(); i++) {
                output.writeMessage(14, this.props_.get(i));
            }
            for (int i2 = 0; i2 < this.actions_.size(); i2++) {
                output.writeMessage(15, this.actions_.get(i2));
            }
            if ((this.bitField0_ & 8192) == 8192) {
                output.writeBytes(16, getHardwareTypeBytes());
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeUInt64Size(1, this.currentTime_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBytesSize(2, getStartIdBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeBytesSize(3, getPlayIdBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeBytesSize(4, getAppIdBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                size2 += CodedOutputStream.computeBytesSize(5, getWidgetIdBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                size2 += CodedOutputStream.computeBytesSize(6, getSongIdBytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                size2 += CodedOutputStream.computeBytesSize(7, getAlbumIdBytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                size2 += CodedOutputStream.computeBytesSize(8, getStationIdBytes());
            }
            if ((this.bitField0_ & 256) == 256) {
                size2 += CodedOutputStream.computeBytesSize(9, getPrePlayIdBytes());
            }
            if ((this.bitField0_ & 512) == 512) {
                size2 += CodedOutputStream.computeUInt32Size(10, this.length_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                size2 += CodedOutputStream.computeBytesSize(11, getBitStreamBytes());
            }
            if ((this.bitField0_ & 2048) == 2048) {
                size2 += CodedOutputStream.computeBytesSize(12, getFromBytes());
            }
            if ((this.bitField0_ & 4096) == 4096) {
                size2 += CodedOutputStream.computeBytesSize(13, getNetworkBytes());
            }
            for (int i = 0; i < this.props_.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(14, this.props_.get(i));
            }
            for (int i2 = 0; i2 < this.actions_.size(); i2++) {
                size2 += CodedOutputStream.computeMessageSize(15, this.actions_.get(i2));
            }
            if ((this.bitField0_ & 8192) == 8192) {
                size2 += CodedOutputStream.computeBytesSize(16, getHardwareTypeBytes());
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(MusicPlayRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements MusicPlayRequestOrBuilder {
            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Action, CommonMsgProto.CommonMsg.Action.Builder, CommonMsgProto.CommonMsg.ActionOrBuilder> actionsBuilder_;
            private List<CommonMsgProto.CommonMsg.Action> actions_;
            private Object albumId_;
            private Object appId_;
            private Object bitStream_;
            private int bitField0_;
            private long currentTime_;
            private Object from_;
            private Object hardwareType_;
            private int length_;
            private Object network_;
            private Object playId_;
            private Object prePlayId_;
            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> propsBuilder_;
            private List<CommonMsgProto.CommonMsg.Property> props_;
            private Object songId_;
            private Object startId_;
            private Object stationId_;
            private Object widgetId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MusicPlayRequestProto.internal_static_msg_MusicPlayRequest_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return MusicPlayRequestProto.internal_static_msg_MusicPlayRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(MusicPlayRequest.class, Builder.class);
            }

            private Builder() {
                this.startId_ = "";
                this.playId_ = "";
                this.appId_ = "";
                this.widgetId_ = "";
                this.songId_ = "";
                this.albumId_ = "";
                this.stationId_ = "";
                this.prePlayId_ = "";
                this.bitStream_ = "";
                this.from_ = "";
                this.network_ = "";
                this.props_ = Collections.emptyList();
                this.actions_ = Collections.emptyList();
                this.hardwareType_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.startId_ = "";
                this.playId_ = "";
                this.appId_ = "";
                this.widgetId_ = "";
                this.songId_ = "";
                this.albumId_ = "";
                this.stationId_ = "";
                this.prePlayId_ = "";
                this.bitStream_ = "";
                this.from_ = "";
                this.network_ = "";
                this.props_ = Collections.emptyList();
                this.actions_ = Collections.emptyList();
                this.hardwareType_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (MusicPlayRequest.alwaysUseFieldBuilders) {
                    getPropsFieldBuilder();
                    getActionsFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                this.currentTime_ = 0;
                this.bitField0_ &= -2;
                this.startId_ = "";
                this.bitField0_ &= -3;
                this.playId_ = "";
                this.bitField0_ &= -5;
                this.appId_ = "";
                this.bitField0_ &= -9;
                this.widgetId_ = "";
                this.bitField0_ &= -17;
                this.songId_ = "";
                this.bitField0_ &= -33;
                this.albumId_ = "";
                this.bitField0_ &= -65;
                this.stationId_ = "";
                this.bitField0_ &= -129;
                this.prePlayId_ = "";
                this.bitField0_ &= -257;
                this.length_ = 0;
                this.bitField0_ &= -513;
                this.bitStream_ = "";
                this.bitField0_ &= -1025;
                this.from_ = "";
                this.bitField0_ &= -2049;
                this.network_ = "";
                this.bitField0_ &= -4097;
                if (this.propsBuilder_ == null) {
                    this.props_ = Collections.emptyList();
                    this.bitField0_ &= -8193;
                } else {
                    this.propsBuilder_.clear();
                }
                if (this.actionsBuilder_ == null) {
                    this.actions_ = Collections.emptyList();
                    this.bitField0_ &= -16385;
                } else {
                    this.actionsBuilder_.clear();
                }
                this.hardwareType_ = "";
                this.bitField0_ &= -32769;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof MusicPlayRequest) {
                    return mergeFrom((MusicPlayRequest) other);
                }
                super.mergeFrom(other);
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                MusicPlayRequest parsedMessage = null;
                try {
                    parsedMessage = MusicPlayRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MusicPlayRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return MusicPlayRequestProto.internal_static_msg_MusicPlayRequest_descriptor;
            }

            @Override
            public MusicPlayRequest getDefaultInstanceForType() {
                return MusicPlayRequest.getDefaultInstance();
            }

            @Override
            public MusicPlayRequest build() {
                MusicPlayRequest result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public MusicPlayRequest buildPartial() {
                MusicPlayRequest result = new MusicPlayRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.currentTime_ = this.currentTime_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.startId_ = this.startId_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.playId_ = this.playId_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.appId_ = this.appId_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.widgetId_ = this.widgetId_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }
                result.songId_ = this.songId_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }
                result.albumId_ = this.albumId_;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }
                result.stationId_ = this.stationId_;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }
                result.prePlayId_ = this.prePlayId_;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }
                result.length_ = this.length_;
                if ((from_bitField0_ & 1024) == 1024) {
                    to_bitField0_ |= 1024;
                }
                result.bitStream_ = this.bitStream_;
                if ((from_bitField0_ & 2048) == 2048) {
                    to_bitField0_ |= 2048;
                }
                result.from_ = this.from_;
                if ((from_bitField0_ & 4096) == 4096) {
                    to_bitField0_ |= 4096;
                }
                result.network_ = this.network_;
                if (this.propsBuilder_ == null) {
                    if ((this.bitField0_ & 8192) == 8192) {
                        this.props_ = Collections.unmodifiableList(this.props_);
                        this.bitField0_ &= -8193;
                    }
                    result.props_ = this.props_;
                } else {
                    result.props_ = this.propsBuilder_.build();
                }
                if (this.actionsBuilder_ == null) {
                    if ((this.bitField0_ & 16384) == 16384) {
                        this.actions_ = Collections.unmodifiableList(this.actions_);
                        this.bitField0_ &= -16385;
                    }
                    result.actions_ = this.actions_;
                } else {
                    result.actions_ = this.actionsBuilder_.build();
                }
                // the builder's hardware_type bit 0x8000 maps to the message's bit 0x2000
                if ((from_bitField0_ & 32768) == 32768) {
                    to_bitField0_ |= 8192;
                }
                result.hardwareType_ = this.hardwareType_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(MusicPlayRequest other) {
                if (other == MusicPlayRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCurrentTime()) {
                    setCurrentTime(other.getCurrentTime());
                }
                if (other.hasStartId()) {
                    this.bitField0_ |= 2;
                    this.startId_ = other.startId_;
                    onChanged();
                }
                if (other.hasPlayId()) {
                    this.bitField0_ |= 4;
                    this.playId_ = other.playId_;
                    onChanged();
                }
                if (other.hasAppId()) {
                    this.bitField0_ |= 8;
                    this.appId_ = other.appId_;
                    onChanged();
                }
                if (other.hasWidgetId()) {
                    this.bitField0_ |= 16;
                    this.widgetId_ = other.widgetId_;
                    onChanged();
                }
                if (other.hasSongId()) {
                    this.bitField0_ |= 32;
                    this.songId_ = other.songId_;
                    onChanged();
                }
                if (other.hasAlbumId()) {
                    this.bitField0_ |= 64;
                    this.albumId_ = other.albumId_;
                    onChanged();
                }
                if (other.hasStationId()) {
                    this.bitField0_ |= 128;
                    this.stationId_ = other.stationId_;
                    onChanged();
                }
                if (other.hasPrePlayId()) {
                    this.bitField0_ |= 256;
                    this.prePlayId_ = other.prePlayId_;
                    onChanged();
                }
                if (other.hasLength()) {
                    setLength(other.getLength());
                }
                if (other.hasBitStream()) {
                    this.bitField0_ |= 1024;
                    this.bitStream_ = other.bitStream_;
                    onChanged();
                }
                if (other.hasFrom()) {
                    this.bitField0_ |= 2048;
                    this.from_ = other.from_;
                    onChanged();
                }
                if (other.hasNetwork()) {
                    this.bitField0_ |= 4096;
                    this.network_ = other.network_;
                    onChanged();
                }
                if (this.propsBuilder_ == null) {
                    if (!other.props_.isEmpty()) {
                        if (this.props_.isEmpty()) {
                            this.props_ = other.props_;
                            this.bitField0_ &= -8193;
                        } else {
                            ensurePropsIsMutable();
                            this.props_.addAll(other.props_);
                        }
                        onChanged();
                    }
                } else if (!other.props_.isEmpty()) {
                    if (this.propsBuilder_.isEmpty()) {
                        this.propsBuilder_.dispose();
                        this.propsBuilder_ = null;
                        this.props_ = other.props_;
                        this.bitField0_ &= -8193;
                        this.propsBuilder_ = MusicPlayRequest.alwaysUseFieldBuilders ? getPropsFieldBuilder() : null;
                    } else {
                        this.propsBuilder_.addAllMessages(other.props_);
                    }
                }
                if (this.actionsBuilder_ == null) {
                    if (!other.actions_.isEmpty()) {
                        if (this.actions_.isEmpty()) {
                            this.actions_ = other.actions_;
                            this.bitField0_ &= -16385;
                        } else {
                            ensureActionsIsMutable();
                            this.actions_.addAll(other.actions_);
                        }
                        onChanged();
                    }
                } else if (!other.actions_.isEmpty()) {
                    if (this.actionsBuilder_.isEmpty()) {
                        this.actionsBuilder_.dispose();
                        this.actionsBuilder_ = null;
                        this.actions_ = other.actions_;
                        this.bitField0_ &= -16385;
                        this.actionsBuilder_ = MusicPlayRequest.alwaysUseFieldBuilders ? getActionsFieldBuilder() : null;
                    } else {
                        this.actionsBuilder_.addAllMessages(other.actions_);
                    }
                }
                if (other.hasHardwareType()) {
                    this.bitField0_ |= 32768;
                    this.hardwareType_ = other.hardwareType_;
                    onChanged();
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasCurrentTime()) {
                    return false;
                }
                if (!hasStartId()) {
                    return false;
                }
                if (!hasPlayId()) {
                    return false;
                }
                for (int i = 0; i < getPropsCount(); i++) {
                    if (!getProps(i).isInitialized()) {
                        return false;
                    }
                }
                for (int i2 = 0; i2 < getActionsCount(); i2++) {
                    if (!getActions(i2).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean hasCurrentTime() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public long getCurrentTime() {
                return this.currentTime_;
            }

            public Builder setCurrentTime(long value) {
                this.bitField0_ |= 1;
                this.currentTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearCurrentTime() {
                this.bitField0_ &= -2;
                this.currentTime_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasStartId() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getStartId() {
                Object ref = this.startId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.startId_ = s;
                return s;
            }

            @Override
            public ByteString getStartIdBytes() {
                Object ref = this.startId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.startId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setStartId(String value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.startId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearStartId() {
                this.bitField0_ &= -3;
                this.startId_ = MusicPlayRequest.getDefaultInstance().getStartId();
                onChanged();
                return this;
            }

            public Builder setStartIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.startId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasPlayId() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public String getPlayId() {
                Object ref = this.playId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.playId_ = s;
                return s;
            }

            @Override
            public ByteString getPlayIdBytes() {
                Object ref = this.playId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.playId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setPlayId(String value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.playId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPlayId() {
                this.bitField0_ &= -5;
                this.playId_ = MusicPlayRequest.getDefaultInstance().getPlayId();
                onChanged();
                return this;
            }

            public Builder setPlayIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.playId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasAppId() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public String getAppId() {
                Object ref = this.appId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.appId_ = s;
                return s;
            }

            @Override
            public ByteString getAppIdBytes() {
                Object ref = this.appId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.appId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setAppId(String value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.appId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAppId() {
                this.bitField0_ &= -9;
                this.appId_ = MusicPlayRequest.getDefaultInstance().getAppId();
                onChanged();
                return this;
            }

            public Builder setAppIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.appId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasWidgetId() {
                return (this.bitField0_ & 16) == 16;
            }

            @Override
            public String getWidgetId() {
                Object ref = this.widgetId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.widgetId_ = s;
                return s;
            }

            @Override
            public ByteString getWidgetIdBytes() {
                Object ref = this.widgetId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.widgetId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setWidgetId(String value) {
                if (value != null) {
                    this.bitField0_ |= 16;
                    this.widgetId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearWidgetId() {
                this.bitField0_ &= -17;
                this.widgetId_ = MusicPlayRequest.getDefaultInstance().getWidgetId();
                onChanged();
                return this;
            }

            public Builder setWidgetIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 16;
                    this.widgetId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasSongId() {
                return (this.bitField0_ & 32) == 32;
            }

            @Override
            public String getSongId() {
                Object ref = this.songId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.songId_ = s;
                return s;
            }

            @Override
            public ByteString getSongIdBytes() {
                Object ref = this.songId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.songId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setSongId(String value) {
                if (value != null) {
                    this.bitField0_ |= 32;
                    this.songId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearSongId() {
                this.bitField0_ &= -33;
                this.songId_ = MusicPlayRequest.getDefaultInstance().getSongId();
                onChanged();
                return this;
            }

            public Builder setSongIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 32;
                    this.songId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasAlbumId() {
                return (this.bitField0_ & 64) == 64;
            }

            @Override
            public String getAlbumId() {
                Object ref = this.albumId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.albumId_ = s;
                return s;
            }

            @Override
            public ByteString getAlbumIdBytes() {
                Object ref = this.albumId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.albumId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setAlbumId(String value) {
                if (value != null) {
                    this.bitField0_ |= 64;
                    this.albumId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAlbumId() {
                this.bitField0_ &= -65;
                this.albumId_ = MusicPlayRequest.getDefaultInstance().getAlbumId();
                onChanged();
                return this;
            }

            public Builder setAlbumIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 64;
                    this.albumId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasStationId() {
                return (this.bitField0_ & 128) == 128;
            }

            @Override
            public String getStationId() {
                Object ref = this.stationId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.stationId_ = s;
                return s;
            }

            @Override
            public ByteString getStationIdBytes() {
                Object ref = this.stationId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.stationId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setStationId(String value) {
                if (value != null) {
                    this.bitField0_ |= 128;
                    this.stationId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearStationId() {
                this.bitField0_ &= -129;
                this.stationId_ = MusicPlayRequest.getDefaultInstance().getStationId();
                onChanged();
                return this;
            }

            public Builder setStationIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 128;
                    this.stationId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasPrePlayId() {
                return (this.bitField0_ & 256) == 256;
            }

            @Override
            public String getPrePlayId() {
                Object ref = this.prePlayId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.prePlayId_ = s;
                return s;
            }

            @Override
            public ByteString getPrePlayIdBytes() {
                Object ref = this.prePlayId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.prePlayId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setPrePlayId(String value) {
                if (value != null) {
                    this.bitField0_ |= 256;
                    this.prePlayId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPrePlayId() {
                this.bitField0_ &= -257;
                this.prePlayId_ = MusicPlayRequest.getDefaultInstance().getPrePlayId();
                onChanged();
                return this;
            }

            public Builder setPrePlayIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 256;
                    this.prePlayId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasLength() {
                return (this.bitField0_ & 512) == 512;
            }

            @Override
            public int getLength() {
                return this.length_;
            }

            public Builder setLength(int value) {
                this.bitField0_ |= 512;
                this.length_ = value;
                onChanged();
                return this;
            }

            public Builder clearLength() {
                this.bitField0_ &= -513;
                this.length_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasBitStream() {
                return (this.bitField0_ & 1024) == 1024;
            }

            @Override
            public String getBitStream() {
                Object ref = this.bitStream_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.bitStream_ = s;
                return s;
            }

            @Override
            public ByteString getBitStreamBytes() {
                Object ref = this.bitStream_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.bitStream_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setBitStream(String value) {
                if (value != null) {
                    this.bitField0_ |= 1024;
                    this.bitStream_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearBitStream() {
                this.bitField0_ &= -1025;
                this.bitStream_ = MusicPlayRequest.getDefaultInstance().getBitStream();
                onChanged();
                return this;
            }

            public Builder setBitStreamBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 1024;
                    this.bitStream_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasFrom() {
                return (this.bitField0_ & 2048) == 2048;
            }

            @Override
            public String getFrom() {
                Object ref = this.from_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.from_ = s;
                return s;
            }

            @Override
            public ByteString getFromBytes() {
                Object ref = this.from_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.from_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setFrom(String value) {
                if (value != null) {
                    this.bitField0_ |= 2048;
                    this.from_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearFrom() {
                this.bitField0_ &= -2049;
                this.from_ = MusicPlayRequest.getDefaultInstance().getFrom();
                onChanged();
                return this;
            }

            public Builder setFromBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 2048;
                    this.from_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasNetwork() {
                return (this.bitField0_ & 4096) == 4096;
            }

            @Override
            public String getNetwork() {
                Object ref = this.network_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.network_ = s;
                return s;
            }

            @Override
            public ByteString getNetworkBytes() {
                Object ref = this.network_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.network_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setNetwork(String value) {
                if (value != null) {
                    this.bitField0_ |= 4096;
                    this.network_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearNetwork() {
                this.bitField0_ &= -4097;
                this.network_ = MusicPlayRequest.getDefaultInstance().getNetwork();
                onChanged();
                return this;
            }

            public Builder setNetworkBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4096;
                    this.network_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            private void ensurePropsIsMutable() {
                if ((this.bitField0_ & 8192) != 8192) {
                    this.props_ = new ArrayList<>(this.props_);
                    this.bitField0_ |= 8192;
                }
            }

            @Override
            public List<CommonMsgProto.CommonMsg.Property> getPropsList() {
                if (this.propsBuilder_ == null) {
                    return Collections.unmodifiableList(this.props_);
                }
                return this.propsBuilder_.getMessageList();
            }

            @Override
            public int getPropsCount() {
                if (this.propsBuilder_ == null) {
                    return this.props_.size();
                }
                return this.propsBuilder_.getCount();
            }

            @Override
            public CommonMsgProto.CommonMsg.Property getProps(int index) {
                if (this.propsBuilder_ == null) {
                    return this.props_.get(index);
                }
                return this.propsBuilder_.getMessage(index);
            }

            public Builder setProps(int index, CommonMsgProto.CommonMsg.Property value) {
                if (this.propsBuilder_ != null) {
                    this.propsBuilder_.setMessage(index, value);
                } else if (value != null) {
                    ensurePropsIsMutable();
                    this.props_.set(index, value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder setProps(int index, CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
                if (this.propsBuilder_ == null) {
                    ensurePropsIsMutable();
                    this.props_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.propsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addProps(CommonMsgProto.CommonMsg.Property value) {
                if (this.propsBuilder_ != null) {
                    this.propsBuilder_.addMessage(value);
                } else if (value != null) {
                    ensurePropsIsMutable();
                    this.props_.add(value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder addProps(int index, CommonMsgProto.CommonMsg.Property value) {
                if (this.propsBuilder_ != null) {
                    this.propsBuilder_.addMessage(index, value);
                } else if (value != null) {
                    ensurePropsIsMutable();
                    this.props_.add(index, value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder addProps(CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
                if (this.propsBuilder_ == null) {
                    ensurePropsIsMutable();
                    this.props_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.propsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addProps(int index, CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
                if (this.propsBuilder_ == null) {
                    ensurePropsIsMutable();
                    this.props_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.propsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllProps(Iterable<? extends CommonMsgProto.CommonMsg.Property> values) {
                if (this.propsBuilder_ == null) {
                    ensurePropsIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.props_);
                    onChanged();
                } else {
                    this.propsBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearProps() {
                if (this.propsBuilder_ == null) {
                    this.props_ = Collections.emptyList();
                    this.bitField0_ &= -8193;
                    onChanged();
                } else {
                    this.propsBuilder_.clear();
                }
                return this;
            }

            public Builder removeProps(int index) {
                if (this.propsBuilder_ == null) {
                    ensurePropsIsMutable();
                    this.props_.remove(index);
                    onChanged();
                } else {
                    this.propsBuilder_.remove(index);
                }
                return this;
            }

            public CommonMsgProto.CommonMsg.Property.Builder getPropsBuilder(int index) {
                return getPropsFieldBuilder().getBuilder(index);
            }

            @Override
            public CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(int index) {
                if (this.propsBuilder_ == null) {
                    return this.props_.get(index);
                }
                return this.propsBuilder_.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsOrBuilderList() {
                if (this.propsBuilder_ != null) {
                    return this.propsBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.props_);
            }

            public CommonMsgProto.CommonMsg.Property.Builder addPropsBuilder() {
                return getPropsFieldBuilder().addBuilder(CommonMsgProto.CommonMsg.Property.getDefaultInstance());
            }

            public CommonMsgProto.CommonMsg.Property.Builder addPropsBuilder(int index) {
                return getPropsFieldBuilder().addBuilder(index, CommonMsgProto.CommonMsg.Property.getDefaultInstance());
            }

            public List<CommonMsgProto.CommonMsg.Property.Builder> getPropsBuilderList() {
                return getPropsFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsFieldBuilder() {
                if (this.propsBuilder_ == null) {
                    this.propsBuilder_ = new RepeatedFieldBuilder<>(this.props_, (this.bitField0_ & 8192) == 8192, getParentForChildren(), isClean());
                    this.props_ = null;
                }
                return this.propsBuilder_;
            }

            private void ensureActionsIsMutable() {
                if ((this.bitField0_ & 16384) != 16384) {
                    this.actions_ = new ArrayList<>(this.actions_);
                    this.bitField0_ |= 16384;
                }
            }

            @Override
            public List<CommonMsgProto.CommonMsg.Action> getActionsList() {
                if (this.actionsBuilder_ == null) {
                    return Collections.unmodifiableList(this.actions_);
                }
                return this.actionsBuilder_.getMessageList();
            }

            @Override
            public int getActionsCount() {
                if (this.actionsBuilder_ == null) {
                    return this.actions_.size();
                }
                return this.actionsBuilder_.getCount();
            }

            @Override
            public CommonMsgProto.CommonMsg.Action getActions(int index) {
                if (this.actionsBuilder_ == null) {
                    return this.actions_.get(index);
                }
                return this.actionsBuilder_.getMessage(index);
            }

            public Builder setActions(int index, CommonMsgProto.CommonMsg.Action value) {
                if (this.actionsBuilder_ != null) {
                    this.actionsBuilder_.setMessage(index, value);
                } else if (value != null) {
                    ensureActionsIsMutable();
                    this.actions_.set(index, value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder setActions(int index, CommonMsgProto.CommonMsg.Action.Builder builderForValue) {
                if (this.actionsBuilder_ == null) {
                    ensureActionsIsMutable();
                    this.actions_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.actionsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addActions(CommonMsgProto.CommonMsg.Action value) {
                if (this.actionsBuilder_ != null) {
                    this.actionsBuilder_.addMessage(value);
                } else if (value != null) {
                    ensureActionsIsMutable();
                    this.actions_.add(value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder addActions(int index, CommonMsgProto.CommonMsg.Action value) {
                if (this.actionsBuilder_ != null) {
                    this.actionsBuilder_.addMessage(index, value);
                } else if (value != null) {
                    ensureActionsIsMutable();
                    this.actions_.add(index, value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder addActions(CommonMsgProto.CommonMsg.Action.Builder builderForValue) {
                if (this.actionsBuilder_ == null) {
                    ensureActionsIsMutable();
                    this.actions_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.actionsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addActions(int index, CommonMsgProto.CommonMsg.Action.Builder builderForValue) {
                if (this.actionsBuilder_ == null) {
                    ensureActionsIsMutable();
                    this.actions_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.actionsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllActions(Iterable<? extends CommonMsgProto.CommonMsg.Action> values) {
                if (this.actionsBuilder_ == null) {
                    ensureActionsIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.actions_);
                    onChanged();
                } else {
                    this.actionsBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearActions() {
                if (this.actionsBuilder_ == null) {
                    this.actions_ = Collections.emptyList();
                    this.bitField0_ &= -16385;
                    onChanged();
                } else {
                    this.actionsBuilder_.clear();
                }
                return this;
            }

            public Builder removeActions(int index) {
                if (this.actionsBuilder_ == null) {
                    ensureActionsIsMutable();
                    this.actions_.remove(index);
                    onChanged();
                } else {
                    this.actionsBuilder_.remove(index);
                }
                return this;
            }

            public CommonMsgProto.CommonMsg.Action.Builder getActionsBuilder(int index) {
                return getActionsFieldBuilder().getBuilder(index);
            }

            @Override
            public CommonMsgProto.CommonMsg.ActionOrBuilder getActionsOrBuilder(int index) {
                if (this.actionsBuilder_ == null) {
                    return this.actions_.get(index);
                }
                return this.actionsBuilder_.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends CommonMsgProto.CommonMsg.ActionOrBuilder> getActionsOrBuilderList() {
                if (this.actionsBuilder_ != null) {
                    return this.actionsBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.actions_);
            }

            public CommonMsgProto.CommonMsg.Action.Builder addActionsBuilder() {
                return getActionsFieldBuilder().addBuilder(CommonMsgProto.CommonMsg.Action.getDefaultInstance());
            }

            public CommonMsgProto.CommonMsg.Action.Builder addActionsBuilder(int index) {
                return getActionsFieldBuilder().addBuilder(index, CommonMsgProto.CommonMsg.Action.getDefaultInstance());
            }

            public List<CommonMsgProto.CommonMsg.Action.Builder> getActionsBuilderList() {
                return getActionsFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Action, CommonMsgProto.CommonMsg.Action.Builder, CommonMsgProto.CommonMsg.ActionOrBuilder> getActionsFieldBuilder() {
                if (this.actionsBuilder_ == null) {
                    this.actionsBuilder_ = new RepeatedFieldBuilder<>(this.actions_, (this.bitField0_ & 16384) == 16384, getParentForChildren(), isClean());
                    this.actions_ = null;
                }
                return this.actionsBuilder_;
            }

            @Override
            public boolean hasHardwareType() {
                return (this.bitField0_ & 32768) == 32768;
            }

            @Override
            public String getHardwareType() {
                Object ref = this.hardwareType_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.hardwareType_ = s;
                return s;
            }

            @Override
            public ByteString getHardwareTypeBytes() {
                Object ref = this.hardwareType_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.hardwareType_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setHardwareType(String value) {
                if (value != null) {
                    this.bitField0_ |= 32768;
                    this.hardwareType_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearHardwareType() {
                this.bitField0_ &= -32769;
                this.hardwareType_ = MusicPlayRequest.getDefaultInstance().getHardwareType();
                onChanged();
                return this;
            }

            public Builder setHardwareTypeBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 32768;
                    this.hardwareType_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }
        }
    }

    public interface MusicPlayRequestOrBuilder extends MessageOrBuilder {
        CommonMsgProto.CommonMsg.Action getActions(int i);

        int getActionsCount();

        List<CommonMsgProto.CommonMsg.Action> getActionsList();

        CommonMsgProto.CommonMsg.ActionOrBuilder getActionsOrBuilder(int i);

        List<? extends CommonMsgProto.CommonMsg.ActionOrBuilder> getActionsOrBuilderList();

        String getAlbumId();

        ByteString getAlbumIdBytes();

        String getAppId();

        ByteString getAppIdBytes();

        String getBitStream();

        ByteString getBitStreamBytes();

        long getCurrentTime();

        String getFrom();

        ByteString getFromBytes();

        String getHardwareType();

        ByteString getHardwareTypeBytes();

        int getLength();

        String getNetwork();

        ByteString getNetworkBytes();

        String getPlayId();

        ByteString getPlayIdBytes();

        String getPrePlayId();

        ByteString getPrePlayIdBytes();

        CommonMsgProto.CommonMsg.Property getProps(int i);

        int getPropsCount();

        List<CommonMsgProto.CommonMsg.Property> getPropsList();

        CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(int i);

        List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsOrBuilderList();

        String getSongId();

        ByteString getSongIdBytes();

        String getStartId();

        ByteString getStartIdBytes();

        String getStationId();

        ByteString getStationIdBytes();

        String getWidgetId();

        ByteString getWidgetIdBytes();

        boolean hasAlbumId();

        boolean hasAppId();

        boolean hasBitStream();

        boolean hasCurrentTime();

        boolean hasFrom();

        boolean hasHardwareType();

        boolean hasLength();

        boolean hasNetwork();

        boolean hasPlayId();

        boolean hasPrePlayId();

        boolean hasSongId();

        boolean hasStartId();

        boolean hasStationId();

        boolean hasWidgetId();
    }

    private MusicPlayRequestProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    static {
        String[] descriptorData = new String[1];
        descriptorData[0] = "\n\u0016MusicPlayRequest.proto\u0012\u0003msg\u001a\u000fCommonMsg.proto\"\u00e4\u0002\n\u0010MusicPlayRequest\u0012\u0014\n\fcurrent_time\u0018\u0001 \u0002(\u0004\u0012\u0010\n\bstart_id\u0018\u0002 \u0002(\t\u0012\u000f\n\u0007play_id\u0018\u0003 \u0002(\t\u0012\u000e\n\u0006app_id\u0018\u0004 \u0001(\t\u0012\u0011\n\twidget_id\u0018\u0005 \u0001(\t\u0012\u000f\n\u0007song_id\u0018\u0006 \u0001(\t\u0012\u0010\n\balbum_id\u0018\u0007 \u0001(\t\u0012\u0012\n\nstation_id\u0018\b \u0001(\t\u0012\u0013\n\u000bpre_play_id\u0018\t \u0001(\t\u0012\u000e\n\u0006length\u0018\n \u0001(\r\u0012\u0012\n\nbit_stream\u0018\u000b \u0001(\t\u0012\f\n\u0004from\u0018\f \u0001(\t\u0012\u000f\n\u0007network\u0018\r \u0001(\t\u0012&\n\u0005props\u0018\u000e \u0003(\u000b2\u0017.msg.CommonMsg.Property\u0012&\n\u0007actions\u0018\u000f \u0003(\u000b2\u0015.msg.CommonMsg.Action\u0012\u0015\n\rhardware_type\u0018\u0010 \u0001(\tB3\n\u001acom.letv.tracker.msg.protoB\u0015MusicPlayRequestProto";
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                MusicPlayRequestProto.descriptor = root;
                MusicPlayRequestProto.internal_static_msg_MusicPlayRequest_descriptor = MusicPlayRequestProto.getDescriptor().getMessageTypes().get(0);
                MusicPlayRequestProto.internal_static_msg_MusicPlayRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MusicPlayRequestProto.internal_static_msg_MusicPlayRequest_descriptor, new String[]{"CurrentTime", "StartId", "PlayId", "AppId", "WidgetId", "SongId", "AlbumId", "StationId", "PrePlayId", "Length", "BitStream", "From", "Network", "Props", "Actions", "HardwareType"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CommonMsgProto.getDescriptor()}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
