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
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.SimCard;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.SimCardOrBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Version;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.VersionOrBuilder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EnvironmentRequestProto {
    private static Descriptors.FileDescriptor descriptor;

    private static Descriptors.Descriptor internal_static_msg_EnvironmentRequest_descriptor;

    private static GeneratedMessage.FieldAccessorTable internal_static_msg_EnvironmentRequest_fieldAccessorTable;


    // Builds the file descriptor from its serialized form and wires up the accessor table.
    static {
        String[] descriptorData = {"\n\u0018EnvironmentRequest.proto\u0012\u0003msg\u001a\u000fCommonMsg.proto\"\u00e5\u0006\n\u0012EnvironmentRequest\u0012\u0010\n\bstart_id\u0018\u0001 \u0002(\t\u0012\u0014\n\fcurrent_time\u0018\u0002 \u0002(\u0004\u0012\u0012\n\nstart_time\u0018\u0003 \u0001(\u0004\u0012\u0015\n\rhardware_type\u0018\u0004 \u0001(\t\u0012\u0016\n\u000eproduct_vendor\u0018\u0005 \u0001(\t\u0012-\n\rbuild_version\u0018\u0006 \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012\u0015\n\rproduct_model\u0018\u0007 \u0001(\t\u00120\n\u0010hardware_version\u0018\b \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012\u0013\n\u000bmac_address\u0018\t \u0001(\t\u0012\u000f\n\u0007os_type\u0018\n \u0001(\t\u0012\u000f\n\u0007is_root\u0018\u000b \u0001(\b\u0012\u0012\n\ncp_version\u0018\f \u0001(\t\u0012*\n\nos_version\u0018\r \u0001(\u000b2\u0016.msg.",
                "CommonMsg.Version\u0012.\n\u000ekernel_version\u0018\u000e \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012*\n\nui_version\u0018\u000f \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012\u0014\n\fnetwork_type\u0018\u0010 \u0001(\t\u0012\u0012\n\nip_address\u0018\u0011 \u0001(\t\u0012\u0012\n\nband_width\u0018\u0012 \u0001(\u0002\u0012\u0010\n\blocation\u0018\u0013 \u0001(\t\u0012\u0016\n\u000ebattery_status\u0018\u0014 \u0001(\r\u0012%\n\u0005cards\u0018\u0015 \u0003(\u000b2\u0016.msg.CommonMsg.SimCard\u0012\u0016\n\u000erouter_user_id\u0018\u0016 \u0001(\t\u0012\u001b\n\u0013router_first_active\u0018\u0017 \u0001(\b\u0012\u0019\n\u0011router_total_disk\u0018\u0018 \u0001(\u0002\u0012\u0018\n\u0010router_used_disk\u0018\u0019 \u0001(\u0002\u00121\n\u0011router_user_share\u0018\u001a \u0003(\u000b2\u0016.msg.CommonMs",
                "g.Summary\u00122\n\u0012router_device_list\u0018\u001b \u0003(\u000b2\u0016.msg.CommonMsg.Summary\u0012\u0011\n\tdevice_id\u0018\u001c \u0001(\t\u0012&\n\u0005props\u0018\u001d \u0003(\u000b2\u0017.msg.CommonMsg.PropertyB5\n\u001acom.letv.tracker.msg.protoB\u0017EnvironmentRequestProto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                EnvironmentRequestProto.descriptor = root;
                EnvironmentRequestProto.internal_static_msg_EnvironmentRequest_descriptor = EnvironmentRequestProto.getDescriptor()
                        .getMessageTypes().get(0);
                EnvironmentRequestProto.internal_static_msg_EnvironmentRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(EnvironmentRequestProto.internal_static_msg_EnvironmentRequest_descriptor,
                        new String[]{"StartId", "CurrentTime", "StartTime", "HardwareType", "ProductVendor",
                        "BuildVersion", "ProductModel", "HardwareVersion", "MacAddress", "OsType", "IsRoot",
                        "CpVersion", "OsVersion", "KernelVersion", "UiVersion", "NetworkType", "IpAddress", "BandWidth",
                        "Location", "BatteryStatus", "Cards", "RouterUserId", "RouterFirstActive", "RouterTotalDisk",
                        "RouterUsedDisk", "RouterUserShare", "RouterDeviceList", "DeviceId", "Props"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{CommonMsgProto.getDescriptor()}, assigner);
    }


    private EnvironmentRequestProto() {
    }


    public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }


    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class EnvironmentRequest extends GeneratedMessage
            implements EnvironmentRequestOrBuilder {
        public static final int START_ID_FIELD_NUMBER = 1;

        public static final int CURRENT_TIME_FIELD_NUMBER = 2;

        public static final int START_TIME_FIELD_NUMBER = 3;

        public static final int HARDWARE_TYPE_FIELD_NUMBER = 4;

        public static final int PRODUCT_VENDOR_FIELD_NUMBER = 5;

        public static final int BUILD_VERSION_FIELD_NUMBER = 6;

        public static final int PRODUCT_MODEL_FIELD_NUMBER = 7;

        public static final int HARDWARE_VERSION_FIELD_NUMBER = 8;

        public static final int MAC_ADDRESS_FIELD_NUMBER = 9;

        public static final int OS_TYPE_FIELD_NUMBER = 10;

        public static final int IS_ROOT_FIELD_NUMBER = 11;

        public static final int CP_VERSION_FIELD_NUMBER = 12;

        public static final int OS_VERSION_FIELD_NUMBER = 13;

        public static final int KERNEL_VERSION_FIELD_NUMBER = 14;

        public static final int UI_VERSION_FIELD_NUMBER = 15;

        public static final int NETWORK_TYPE_FIELD_NUMBER = 16;

        public static final int IP_ADDRESS_FIELD_NUMBER = 17;

        public static final int BAND_WIDTH_FIELD_NUMBER = 18;

        public static final int LOCATION_FIELD_NUMBER = 19;

        public static final int BATTERY_STATUS_FIELD_NUMBER = 20;

        public static final int CARDS_FIELD_NUMBER = 21;

        public static final int ROUTER_USER_ID_FIELD_NUMBER = 22;

        public static final int ROUTER_FIRST_ACTIVE_FIELD_NUMBER = 23;

        public static final int ROUTER_TOTAL_DISK_FIELD_NUMBER = 24;

        public static final int ROUTER_USED_DISK_FIELD_NUMBER = 25;

        public static final int ROUTER_USER_SHARE_FIELD_NUMBER = 26;

        public static final int ROUTER_DEVICE_LIST_FIELD_NUMBER = 27;

        public static final int DEVICE_ID_FIELD_NUMBER = 28;

        public static final int PROPS_FIELD_NUMBER = 29;

        public static Parser<EnvironmentRequest> PARSER = new AbstractParser<EnvironmentRequest>() {
            public EnvironmentRequestProto.EnvironmentRequest parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new EnvironmentRequestProto.EnvironmentRequest(input, extensionRegistry);
            }
        };

        private static final long serialVersionUID = 0L;

        private static final EnvironmentRequestProto.EnvironmentRequest defaultInstance = new EnvironmentRequestProto.EnvironmentRequest(true);

        private final UnknownFieldSet unknownFields;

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

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;


        static {
            defaultInstance.initFields();
        }


        private EnvironmentRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }


        private EnvironmentRequest(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }


        public static EnvironmentRequestProto.EnvironmentRequest getDefaultInstance() {
            return defaultInstance;
        }


        public EnvironmentRequestProto.EnvironmentRequest getDefaultInstanceForType() {
            return defaultInstance;
        }


        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }


		private EnvironmentRequest(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			// Marks which repeated fields were allocated while parsing
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					// A protobuf tag is (field number << 3) | wire type, so each case below pairs
					// a field number with its encoding. For example 10 = (1 << 3) | 2 is field 1
					// length-delimited, 149 = (18 << 3) | 5 is field 18 as a 32-bit fixed value,
					// and 160 = (20 << 3) | 0 is field 20 as a varint.
					int tag = input.readTag();
					switch (tag) {
					// Tag 0 never occurs in valid input and is returned at end of stream, so it
					// ends the loop.
					case 0:
						done = true;
						break;
					case 10:
						this.bitField0_ |= 1;
						this.startId_ = input.readBytes();
						break;
					case 16:
						this.bitField0_ |= 2;
						this.currentTime_ = input.readUInt64();
						break;
					case 24:
						this.bitField0_ |= 4;
						this.startTime_ = input.readUInt64();
						break;
					case 34:
						this.bitField0_ |= 8;
						this.hardwareType_ = input.readBytes();
						break;
					case 42:
						this.bitField0_ |= 16;
						this.productVendor_ = input.readBytes();
						break;
					case 50: {
						CommonMsgProto.CommonMsg.Version.Builder subBuilder = null;
						// If this field was already seen in the same stream, the new occurrence is
						// merged into the earlier value rather than replacing it, as the protobuf
						// rules for repeated singular message fields require.
						if ((this.bitField0_ & 0x20) == 32) {
							subBuilder = this.buildVersion_.toBuilder();
						}
						this.buildVersion_ = input
								.readMessage(
										CommonMsgProto.CommonMsg.Version.PARSER,
										extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(this.buildVersion_);
							this.buildVersion_ = subBuilder.buildPartial();
						}
						// The presence bit is set only after the read succeeds, so a failed nested
						// parse leaves hasBuildVersion unchanged.
						this.bitField0_ |= 32;
						break;
					}
					case 58:
						this.bitField0_ |= 64;
						this.productModel_ = input.readBytes();
						break;
					case 66: {
						CommonMsgProto.CommonMsg.Version.Builder subBuilder = null;
						if ((this.bitField0_ & 0x80) == 128) {
							subBuilder = this.hardwareVersion_.toBuilder();
						}
						this.hardwareVersion_ = input
								.readMessage(
										CommonMsgProto.CommonMsg.Version.PARSER,
										extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(this.hardwareVersion_);
							this.hardwareVersion_ = subBuilder.buildPartial();
						}
						this.bitField0_ |= 128;
						break;
					}
					case 74:
						this.bitField0_ |= 256;
						this.macAddress_ = input.readBytes();
						break;
					case 82:
						this.bitField0_ |= 512;
						this.osType_ = input.readBytes();
						break;
					case 88:
						this.bitField0_ |= 1024;
						this.isRoot_ = input.readBool();
						break;
					case 98:
						this.bitField0_ |= 2048;
						this.cpVersion_ = input.readBytes();
						break;
					case 106: {
						CommonMsgProto.CommonMsg.Version.Builder subBuilder = null;
						if ((this.bitField0_ & 0x1000) == 4096) {
							subBuilder = this.osVersion_.toBuilder();
						}
						this.osVersion_ = input
								.readMessage(
										CommonMsgProto.CommonMsg.Version.PARSER,
										extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(this.osVersion_);
							this.osVersion_ = subBuilder.buildPartial();
						}
						this.bitField0_ |= 4096;
						break;
					}
					case 114: {
						CommonMsgProto.CommonMsg.Version.Builder subBuilder = null;
						if ((this.bitField0_ & 0x2000) == 8192) {
							subBuilder = this.kernelVersion_.toBuilder();
						}
						this.kernelVersion_ = input
								.readMessage(
										CommonMsgProto.CommonMsg.Version.PARSER,
										extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(this.kernelVersion_);
							this.kernelVersion_ = subBuilder.buildPartial();
						}
						this.bitField0_ |= 8192;
						break;
					}
					case 122: {
						CommonMsgProto.CommonMsg.Version.Builder subBuilder = null;
						if ((this.bitField0_ & 0x4000) == 16384) {
							subBuilder = this.uiVersion_.toBuilder();
						}
						this.uiVersion_ = input
								.readMessage(
										CommonMsgProto.CommonMsg.Version.PARSER,
										extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(this.uiVersion_);
							this.uiVersion_ = subBuilder.buildPartial();
						}
						this.bitField0_ |= 16384;
						break;
					}
					case 130:
						this.bitField0_ |= 32768;
						this.networkType_ = input.readBytes();
						break;
					case 138:
						this.bitField0_ |= 65536;
						this.ipAddress_ = input.readBytes();
						break;
					case 149:
						this.bitField0_ |= 131072;
						this.bandWidth_ = input.readFloat();
						break;
					case 154:
						this.bitField0_ |= 262144;
						this.location_ = input.readBytes();
						break;
					case 160:
						this.bitField0_ |= 524288;
						this.batteryStatus_ = input.readUInt32();
						break;
					case 170:
						// mutable_bitField0_ tracks which lists this constructor allocated,
						// separate from bitField0_, so each list is created once and only on first
						// use. Its bit values mirror the field positions and overlap bitField0_
						// numerically (0x100000 here versus routerUserId's 1048576), which is
						// harmless because they are different ints.
						if ((mutable_bitField0_ & 0x100000) != 1048576) {
							this.cards_ = new ArrayList<>();
							mutable_bitField0_ |= 1048576;
						}
						this.cards_.add(input
								.readMessage(
										CommonMsgProto.CommonMsg.SimCard.PARSER,
										extensionRegistry));
						break;
					// Repeated fields take no presence bit, so after cards (field 21) the
					// bitField0_ numbering continues at 1048576 for routerUserId and stays one bit
					// behind the mutable mask.
					case 178:
						this.bitField0_ |= 1048576;
						this.routerUserId_ = input.readBytes();
						break;
					case 184:
						this.bitField0_ |= 2097152;
						this.routerFirstActive_ = input.readBool();
						break;
					case 197:
						this.bitField0_ |= 4194304;
						this.routerTotalDisk_ = input.readFloat();
						break;
					case 205:
						this.bitField0_ |= 8388608;
						this.routerUsedDisk_ = input.readFloat();
						break;
					case 210:
						if ((mutable_bitField0_ & 0x2000000) != 33554432) {
							this.routerUserShare_ = new ArrayList<>();
							mutable_bitField0_ |= 33554432;
						}
						this.routerUserShare_
								.add(input
										.readMessage(
												CommonMsgProto.CommonMsg.Summary.PARSER,
												extensionRegistry));
						break;
					case 218:
						if ((mutable_bitField0_ & 0x4000000) != 67108864) {
							this.routerDeviceList_ = new ArrayList<>();
							mutable_bitField0_ |= 67108864;
						}
						this.routerDeviceList_
								.add(input
										.readMessage(
												CommonMsgProto.CommonMsg.Summary.PARSER,
												extensionRegistry));
						break;
					case 226:
						this.bitField0_ |= 16777216;
						this.deviceId_ = input.readBytes();
						break;
					case 234:
						if ((mutable_bitField0_ & 0x10000000) != 268435456) {
							this.props_ = new ArrayList<>();
							mutable_bitField0_ |= 268435456;
						}
						this.props_.add(input
								.readMessage(
										CommonMsgProto.CommonMsg.Property.PARSER,
										extensionRegistry));
						break;
					// Unknown tags are kept in unknownFields so that reserializing preserves them.
					// parseUnknownField returns false on an end-group tag, which also stops
					// parsing.
					default:
						if (parseUnknownField(input, unknownFields,
								extensionRegistry, tag))
							continue;
						done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// The partially built message is attached so callers can inspect the fields read
				// before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// These run in finally so that even a message returned through
				// setUnfinishedMessage never exposes a mutable list. Lists that were never
				// allocated keep whatever initFields assigned.
				if ((mutable_bitField0_ & 0x100000) == 1048576) {
					this.cards_ = Collections.unmodifiableList(this.cards_);
				}
				if ((mutable_bitField0_ & 0x2000000) == 33554432) {
					this.routerUserShare_ = Collections
							.unmodifiableList(this.routerUserShare_);
				}
				if ((mutable_bitField0_ & 0x4000000) == 67108864) {
					this.routerDeviceList_ = Collections
							.unmodifiableList(this.routerDeviceList_);
				}
				if ((mutable_bitField0_ & 0x10000000) == 268435456) {
					this.props_ = Collections.unmodifiableList(this.props_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}


		public static final Descriptors.Descriptor getDescriptor() {
			return EnvironmentRequestProto.internal_static_msg_EnvironmentRequest_descriptor;
		}


		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return EnvironmentRequestProto.internal_static_msg_EnvironmentRequest_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							EnvironmentRequest.class,
							EnvironmentRequest.Builder.class);
		}


		public Parser<EnvironmentRequest> getParserForType() {
			return PARSER;
		}


		/**
		 * Presence flags follow field order, with bit 0 for startId, bit 1 for currentTime and so
		 * on, matching the bits set in the parsing constructor.
		 */
		public boolean hasStartId() {
			return (this.bitField0_ & 0x1) == 1;
		}


		/**
		 * String fields hold either a String or a ByteString. The decoded String is cached only
		 * when the bytes are valid UTF-8, so that getStartIdBytes can still return the exact
		 * original bytes for malformed input. For invalid bytes, toStringUtf8 gives replacement
		 * characters and decoding repeats on each call.
		 */
		public String getStartId() {
			Object ref = this.startId_;
			if ((ref instanceof String)) {
				return (String) ref;
			}

			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.startId_ = s;
			}
			return s;
		}


		/**
		 * Converts and caches in the other direction, so alternating getStartId and
		 * getStartIdBytes calls can flip the stored representation. Both forms represent the same
		 * value when the text is valid UTF-8.
		 */
		public ByteString getStartIdBytes() {
			Object ref = this.startId_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.startId_ = b;
				return b;
			}
			return (ByteString) ref;
		}


		public boolean hasCurrentTime() {
			return (this.bitField0_ & 0x2) == 2;
		}


		public long getCurrentTime() {
			return this.currentTime_;
		}


		public boolean hasStartTime() {
			return (this.bitField0_ & 0x4) == 4;
		}


		public long getStartTime() {
			return this.startTime_;
		}


		public boolean hasHardwareType() {
			return (this.bitField0_ & 0x8) == 8;
		}


		public String getHardwareType() {
			Object ref = this.hardwareType_;
			if ((ref instanceof String)) {
				return (String) ref;
			}

			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.hardwareType_ = s;
			}
			return s;
		}


		public ByteString getHardwareTypeBytes() {
			Object ref = this.hardwareType_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.hardwareType_ = b;
				return b;
			}
			return (ByteString) ref;
		}


		public boolean hasProductVendor() {
			return (this.bitField0_ & 0x10) == 16;
		}


		public String getProductVendor() {
			Object ref = this.productVendor_;
			if ((ref instanceof String)) {
				return (String) ref;
			}

			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.productVendor_ = s;
			}
			return s;
		}


		@Override
		public ByteString getProductVendorBytes(){
			// The string fields hold either a String or a ByteString. This getter converts a
			// String to its UTF-8 bytes and stores them back, so repeated serialization does not
			// re-encode the text.
			Object ref = productVendor_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				productVendor_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

		
		
		@Override
		public boolean hasBuildVersion(){
			return ( bitField0_ & 0x00000020 ) == 0x00000020;
		}

		@Override
		public CommonMsgProto.CommonMsg.Version getBuildVersion(){
			return buildVersion_;
		}

		@Override
		public CommonMsgProto.CommonMsg.VersionOrBuilder getBuildVersionOrBuilder(){
			return buildVersion_;
		}

		
		
		@Override
		public boolean hasProductModel(){
			return ( bitField0_ & 0x00000040) == 0x00000040;
		}

		@Override
		public String getProductModel(){
			// A ByteString is decoded here, but the decoded String replaces the stored bytes only
			// when the bytes are valid UTF-8. Invalid input keeps its original bytes, so writeTo
			// sends exactly what was received, while this getter returns a lossy decoding on every
			// call.
			Object ref = productModel_;
			if(ref instanceof String){
				return (String)ref;
			}else{
				ByteString bs = (ByteString)ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					productModel_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getProductModelBytes(){
			Object ref = productModel_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				productModel_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

		
		
		@Override
		public boolean hasHardwareVersion(){
			return (bitField0_ & 0x00000080) == 0x00000080;
		}

		@Override
		public CommonMsgProto.CommonMsg.Version getHardwareVersion(){
			return hardwareVersion_;
		}

		@Override
		public CommonMsgProto.CommonMsg.VersionOrBuilder getHardwareVersionOrBuilder(){
			return hardwareVersion_;
		}

		
		
		@Override
		public boolean hasMacAddress(){
			return (bitField0_ & 0x00000100) == 0x00000100;
		}

		@Override
		public String getMacAddress(){
			Object ref = macAddress_;
			if(ref instanceof String){
				return (String)ref;
			}else{
				ByteString bs = (ByteString)ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					macAddress_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getMacAddressBytes(){
			Object ref = macAddress_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				macAddress_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

		
		
		
		@Override
		public boolean hasOsType(){
			return (bitField0_ & 0x00000200) == 0x00000200;
		}

		
		@Override
		public String getOsType(){
			Object ref = osType_;
			if(ref instanceof String){
				return (String) ref;
			}else{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					osType_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getOsTypeBytes(){
			Object ref = osType_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String) ref);
				osType_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

		
		
		
		@Override
		public boolean hasIsRoot(){
			return (bitField0_ & 0x00000400) == 0x00000400;
		}

		
		@Override
		public boolean getIsRoot(){
			return isRoot_;
		}

		
		
		
		@Override
		public boolean hasCpVersion(){
			return (bitField0_ & 0x00000800) == 0x00000800;
		}

		@Override
		public String getCpVersion(){
			Object ref = cpVersion_;
			if(ref instanceof String){
				return (String)ref;
			}else{
				ByteString bs = (ByteString)ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					cpVersion_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getCpVersionBytes(){
			Object ref = cpVersion_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				cpVersion_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

		
		
		@Override
		public boolean hasOsVersion(){
			return (bitField0_ & 0x00001000) == 0x00001000;
		}

		@Override
		public CommonMsgProto.CommonMsg.Version getOsVersion(){
			return osVersion_;
		}

		@Override
		public CommonMsgProto.CommonMsg.VersionOrBuilder getOsVersionOrBuilder(){
			return osVersion_;
		}

		
		
		@Override
		public boolean hasKernelVersion(){
			return (bitField0_ & 0x00002000 ) == 0x00002000;
		}

		@Override
		public CommonMsgProto.CommonMsg.Version getKernelVersion(){
			return kernelVersion_;
		}

		@Override
		public CommonMsgProto.CommonMsg.VersionOrBuilder getKernelVersionOrBuilder(){
			return kernelVersion_;
		}

		
		
		@Override
		public boolean hasUiVersion(){
			return (bitField0_ & 0x00004000) == 0x00004000;
		}

		@Override
		public CommonMsgProto.CommonMsg.Version getUiVersion(){
			return uiVersion_;
		}

		@Override
		public CommonMsgProto.CommonMsg.VersionOrBuilder getUiVersionOrBuilder(){
			return uiVersion_;
		}

		
		
		@Override
		public boolean hasNetworkType(){
			return (bitField0_ & 0x00008000) == 0x00008000;
		}

		@Override
		public String getNetworkType(){
			Object ref = networkType_;
			if(ref instanceof String){
				return (String) ref;
			}else{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					networkType_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getNetworkTypeBytes(){
			Object ref = networkType_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				networkType_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

		
		
		@Override
		public boolean hasIpAddress(){
			return (bitField0_ & 0x00010000)  == 0x00010000;
		}

		@Override
		public String getIpAddress(){
			Object ref = ipAddress_;
			if(ref instanceof String){
				return (String)ref;
			}else{
				ByteString bs = (ByteString)ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					ipAddress_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getIpAddressBytes(){
			Object ref = ipAddress_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				ipAddress_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

	
		
		@Override
		public boolean hasBandWidth(){
			return (bitField0_ & 0x00020000) == 0x00020000;
		}

		
		@Override
		public float getBandWidth(){
			return bandWidth_;
		}

		
	
		@Override
		public boolean hasLocation(){
			return (bitField0_ & 0x00040000) == 0x00040000;
		}

		@Override
		public String getLocation(){
			Object ref = location_;
			if(ref instanceof String){
				return (String)ref;
			}else{
				ByteString bs = (ByteString)ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					location_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getLocationBytes(){
			Object ref = location_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				location_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

		
		@Override
		public boolean hasBatteryStatus(){
			return (bitField0_ & 0x00080000) == 0x00080000;
		}

		@Override
		public int getBatteryStatus(){
			return batteryStatus_;
		}

		
		
		@Override
		public List<CommonMsgProto.CommonMsg.SimCard> getCardsList(){
			return cards_;
		}

		
		@Override
		public List<? extends CommonMsgProto.CommonMsg.SimCardOrBuilder> getCardsOrBuilderList(){
			return cards_;
		}

		
		@Override
		public int getCardsCount(){
			return cards_.size();
		}

	
		
		@Override
		public CommonMsgProto.CommonMsg.SimCard getCards(int index){
			return cards_.get(index);
		}

		
		@Override
		public CommonMsgProto.CommonMsg.SimCardOrBuilder getCardsOrBuilder(int index){
			return cards_.get(index);
		}

		
		
		@Override
		public boolean hasRouterUserId(){
			return (bitField0_ & 0x00100000) == 0x00100000;
		}

		
		@Override
		public String getRouterUserId(){
			Object ref = routerUserId_;
			if(ref instanceof String){
				return (String)ref;
			}else{
				ByteString bs = (ByteString)ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					routerUserId_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getRouterUserIdBytes(){
			Object ref = routerUserId_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				routerUserId_ = b;
				return b;
			}else{
				return (ByteString) ref;
			}
		}

		
	
		@Override
		public boolean hasRouterFirstActive(){
			return (bitField0_ & 0x00200000) == 0x00200000;
		}

		
		@Override
		public boolean getRouterFirstActive(){
			return routerFirstActive_;
		}

	
		
		@Override
		public boolean hasRouterTotalDisk(){
			return (bitField0_ & 0x00400000) == 0x00400000;
		}

		
		@Override
		public float getRouterTotalDisk(){
			return routerTotalDisk_;
		}

		
		
		@Override
		public boolean hasRouterUsedDisk(){
			return (bitField0_ & 0x00800000) == 0x00800000;
		}

		
		@Override
		public float getRouterUsedDisk(){
			return routerUsedDisk_;
		}

		
	
		@Override
		public List<CommonMsgProto.CommonMsg.Summary> getRouterUserShareList(){
			return routerUserShare_;
		}

		
		@Override
		public List<? extends CommonMsgProto.CommonMsg.SummaryOrBuilder> getRouterUserShareOrBuilderList(){
			return routerUserShare_;
		}

		
	
		@Override
		public int getRouterUserShareCount(){
			return routerUserShare_.size();
		}

		
		
		@Override
		public CommonMsgProto.CommonMsg.Summary getRouterUserShare(int index){
			return routerUserShare_.get(index);
		}

		
		@Override
		public CommonMsgProto.CommonMsg.SummaryOrBuilder getRouterUserShareOrBuilder(int index){
			return routerUserShare_.get(index);
		}

		
		
		@Override
		public List<CommonMsgProto.CommonMsg.Summary> getRouterDeviceListList(){
			return routerDeviceList_;
		}

		
	
		@Override
		public List<? extends CommonMsgProto.CommonMsg.SummaryOrBuilder> getRouterDeviceListOrBuilderList(){
			return routerDeviceList_;
		}

	
		@Override
		public int getRouterDeviceListCount(){
			return routerDeviceList_.size();
		}

	
		@Override
		public CommonMsgProto.CommonMsg.Summary getRouterDeviceList(int index){
			return routerDeviceList_.get(index);
		}

		
		
		@Override
		public CommonMsgProto.CommonMsg.SummaryOrBuilder getRouterDeviceListOrBuilder(int index){
			return routerDeviceList_.get(index);
		}

	
	
		@Override
		public boolean hasDeviceId(){
			return (bitField0_ & 0x01000000) == 0x01000000;
		}

		
		@Override
		public String getDeviceId(){
			Object ref = deviceId_;
			if(ref instanceof String){
				return (String)ref;
			}else{
				ByteString bs = (ByteString)ref;
				String s = bs.toStringUtf8();
				if(bs.isValidUtf8()){
					deviceId_ = s;
				}
				return s;
			}
		}

		
		@Override
		public ByteString getDeviceIdBytes(){
			Object ref = deviceId_;
			if(ref instanceof String){
				ByteString b = ByteString.copyFromUtf8((String)ref);
				deviceId_ = b;
				return b;
			}else{
				return (ByteString)ref;
			}
		}

		
		
		
		@Override
		public List<CommonMsgProto.CommonMsg.Property> getPropsList(){
			return props_;
		}

		
	
		@Override
		public List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> getPropsOrBuilderList(){
			return props_;
		}

		
	
		@Override
		public int getPropsCount(){
			return props_.size();
		}

		
		
		@Override
		public CommonMsgProto.CommonMsg.Property getProps(int index){
			return props_.get(index);
		}

		
		@Override
		public CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(int index){
			return props_.get(index);
		}

	
		
		/**
		 * Sets each field to its protobuf default: empty strings, zero numbers, false booleans,
		 * the default Version instance for nested messages, and immutable empty lists for repeated
		 * fields. The has-bits stay clear, so none of these defaults are written by writeTo.
		 */
		private void initFields(){
			startId_ = "";
			currentTime_ = 0L;
			startTime_ = 0L;
			hardwareType_ = "";
			productVendor_ = "";
			buildVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
			productModel_ = "";
			hardwareVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
			macAddress_ = "";
			osType_ = "";
			isRoot_ = false;
			cpVersion_ = "";
			osVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
			kernelVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
			uiVersion_ = CommonMsgProto.CommonMsg.Version.getDefaultInstance();
			networkType_ = "";
			ipAddress_ = "";
			bandWidth_ = 0;
			location_ = "";
			batteryStatus_ = 0;
			// Collections.emptyList() is immutable, so the list getters can hand out this
			// reference directly; it also means getCardsCount() returns 0 rather than failing on
			// an empty message.
			cards_ = Collections.emptyList();
			routerUserId_ = "";
			routerFirstActive_ = false;
			routerTotalDisk_ = 0;
			routerUsedDisk_ = 0;
			routerUserShare_ = Collections.emptyList();
			routerDeviceList_ = Collections.emptyList();
			deviceId_ = "";
			props_ = Collections.emptyList();
		}

		
		
		/**
		 * Required fields are startId and currentTime; every element of the four repeated message
		 * lists must also be initialized. The first failure stores 0 so later calls return at
		 * once.
		 */
		@Override
		public final boolean isInitialized(){
			byte isInitialized = memoizedIsInitialized;
			if(isInitialized != -1){
				return isInitialized == 1;
			}
			if(!hasStartId()){
				memoizedIsInitialized = 0;
				return false;
			}
			if(!hasCurrentTime()){
				memoizedIsInitialized = 0;
				return false;
			}
			for(int i=0; i<getCardsCount(); i++){
				if(!getCards(i).isInitialized()){
					memoizedIsInitialized = 0;
					return false;
				}
			}
			for(int i=0; i<getRouterUserShareCount(); i++){
				if(!getRouterUserShare(i).isInitialized()){
					memoizedIsInitialized = 0;
					return false;
				}
			}
			for(int i=0; i<getRouterDeviceListCount(); i++){
				if(!getRouterDeviceList(i).isInitialized()){
					memoizedIsInitialized = 0;
					return false;
				}
			}
			for(int i=0; i<getPropsCount(); i++){
				if(!getProps(i).isInitialized()){
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		
		@Override
		public void writeTo(CodedOutputStream output) throws IOException{
			// Called before any field is written because it computes and caches the byte length of
			// every nested message; writeMessage emits those cached lengths as prefixes, so
			// removing this call could write stale or missing sizes.
			getSerializedSize();
			if( (bitField0_ & 0x00000001 ) == 0x00000001 ){
				output.writeBytes(1, getStartIdBytes());
			}
			if( ( bitField0_ & 0x00000002) == 0x00000002){
				// Times are encoded as unsigned varints, so a negative long is written as a
				// ten-byte value, the same as its two's-complement unsigned reading.
				output.writeUInt64(2, currentTime_);
			}
			if( ( bitField0_ & 0x00000004) == 0x00000004){
				output.writeUInt64(3, startTime_);
			}
			if( ( bitField0_ & 0x00000008) == 0x00000008){
				output.writeBytes(4, getHardwareTypeBytes());
			}
			if( ( bitField0_ & 0x00000010) == 0x00000010){
				output.writeBytes(5, getProductVendorBytes());
			}
			if( ( bitField0_ & 0x00000020) == 0x00000020){
				// Nested Version messages are written only when their presence bit is set.
				// Otherwise the shared default instance is left out of the output.
				output.writeMessage(6, buildVersion_);
			}
			if( ( bitField0_ & 0x00000040) == 0x00000040){
				output.writeBytes(7, getProductModelBytes());
			}
			if( ( bitField0_ & 0x00000080) == 0x00000080){
				output.writeMessage(8, hardwareVersion_);
			}
			if( ( bitField0_ & 0x00000100) == 0x00000100){
				output.writeBytes(9, getMacAddressBytes());
			}
			if( ( bitField0_ & 0x00000200) == 0x00000200){
				output.writeBytes(10, getOsTypeBytes());
			}
			if( ( bitField0_ & 0x00000400) == 0x00000400){
				output.writeBool(11, isRoot_);
			}
			if( ( bitField0_ & 0x00000800) == 0x00000800){
				output.writeBytes(12, getCpVersionBytes());
			}
			if( ( bitField0_ & 0x00001000) == 0x00001000){
				output.writeMessage(13, osVersion_);
			}
			if( ( bitField0_ & 0x00002000) == 0x00002000){
				output.writeMessage(14, kernelVersion_);
			}
			if( ( bitField0_ & 0x00004000) == 0x00004000){
				output.writeMessage(15, uiVersion_);
			}
			if( ( bitField0_ & 0x00008000) == 0x00008000){
				output.writeBytes(16, getNetworkTypeBytes());
			}
			if( ( bitField0_ & 0x00010000) == 0x00010000){
				output.writeBytes(17, getIpAddressBytes());
			}
			if( ( bitField0_ & 0x00020000) == 0x00020000){
				// Floats are always four bytes on the wire, whatever their value, including 0 or
				// NaN, once the presence bit is set.
				output.writeFloat(18, bandWidth_);
			}
			if( ( bitField0_ & 0x00040000) == 0x00040000){
				output.writeBytes(19, getLocationBytes());
			}
			if( ( bitField0_ & 0x00080000) == 0x00080000 ){
				// batteryStatus is an int written as uint32; a negative value is reinterpreted as
				// a large unsigned number on the wire.
				output.writeUInt32(20, batteryStatus_);
			}
			// Each repeated element is written as its own field-21 entry, in list order. An empty
			// list writes nothing, and the count is not recorded anywhere else.
			for(int i=0; i<cards_.size(); i++){
				output.writeMessage(21, cards_.get(i));
			}
			
			// Fields are written in ascending field-number order, with repeated field 21 placed
			// between fields 20 and 22. Keeping this order gives canonical output that matches the
			// size computed in getSerializedSize.
			if( ( bitField0_ & 0x00100000) == 0x00100000){
				output.writeBytes(22, getRouterUserIdBytes());
			}
			if( ( bitField0_ & 0x00200000) == 0x00200000){
				output.writeBool(23, routerFirstActive_);
			}
			if( ( bitField0_ & 0x00400000) == 0x00400000){
				output.writeFloat(24, routerTotalDisk_);
			}
			if( ( bitField0_ & 0x00800000) == 0x00800000){
				output.writeFloat(25, routerUsedDisk_);
			}
			for(int i=0; i<routerUserShare_.size(); i++){
				output.writeMessage(26, routerUserShare_.get(i));
			}
			for(int i=0; i<routerDeviceList_.size(); i++){
				output.writeMessage(27, routerDeviceList_.get(i));
			}
			if( ( bitField0_ & 0x01000000) == 0x01000000){
				output.writeBytes(28, getDeviceIdBytes());
			}
			for(int i=0; i<props_.size(); i++){
				output.writeMessage(29, props_.get(i));
			}
			// Unknown fields kept from parsing are appended last, so data from newer schema fields
			// still round-trips.
			getUnknownFields().writeTo(output);
			
		}


		/**
		 * Caching is valid only because the message is immutable once built. If a setter were
		 * added to this class, the cached size could go stale.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			// Only fields whose presence bit is set contribute to the size. A field explicitly set
			// to its default value, such as 0 or "", is still counted, because its tag and value
			// are still written.
			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(1, getStartIdBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(2, currentTime_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(3, startTime_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(4, getHardwareTypeBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(5, getProductVendorBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(6, buildVersion_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(7, getProductModelBytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(8, hardwareVersion_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(9, getMacAddressBytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(10, getOsTypeBytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(
						11, isRoot_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(12, getCpVersionBytes());
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(13, osVersion_);
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(14, kernelVersion_);
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(15, uiVersion_);
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(16, getNetworkTypeBytes());
			}
			if (((bitField0_ & 0x00010000) == 0x00010000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(17, getIpAddressBytes());
			}
			if (((bitField0_ & 0x00020000) == 0x00020000)) {
				size += com.google.protobuf.CodedOutputStream.computeFloatSize(
						18, bandWidth_);
			}
			if (((bitField0_ & 0x00040000) == 0x00040000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(19, getLocationBytes());
			}
			// batteryStatus is sized as an unsigned varint. A negative int therefore costs the
			// full varint width (10 bytes plus the tag) instead of 1 to 2 bytes.
			if (((bitField0_ & 0x00080000) == 0x00080000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt32Size(20, batteryStatus_);
			}
			// Repeated messages are summed per element, each with its own tag and length prefix.
			// An empty list adds 0. This loop sits between fields 20 and 22 so that the sizing
			// follows field-number order.
			for (int i = 0; i < cards_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(21, cards_.get(i));
			}
			if (((bitField0_ & 0x00100000) == 0x00100000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(22, getRouterUserIdBytes());
			}
			if (((bitField0_ & 0x00200000) == 0x00200000)) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(
						23, routerFirstActive_);
			}
			if (((bitField0_ & 0x00400000) == 0x00400000)) {
				size += com.google.protobuf.CodedOutputStream.computeFloatSize(
						24, routerTotalDisk_);
			}
			if (((bitField0_ & 0x00800000) == 0x00800000)) {
				size += com.google.protobuf.CodedOutputStream.computeFloatSize(
						25, routerUsedDisk_);
			}
			// Fields 26 and 27 share the Summary element type but have different tags. Swapping
			// the lists would silently move the data to the other field.
			for (int i = 0; i < routerUserShare_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(26, routerUserShare_.get(i));
			}
			for (int i = 0; i < routerDeviceList_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(27, routerDeviceList_.get(i));
			}
			if (((bitField0_ & 0x01000000) == 0x01000000)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(28, getDeviceIdBytes());
			}
			for (int i = 0; i < props_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(29, props_.get(i));
			}
			// Unknown fields kept from parsing are re-serialized as well, so round-tripping a
			// newer sender's message does not drop its extra fields.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}


		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}


		public static EnvironmentRequest parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}


		public static EnvironmentRequest parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}


		public static EnvironmentRequest parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}


		public static EnvironmentRequest parseFrom(byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}


		public static EnvironmentRequest parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return PARSER.parseFrom(input);
		}


		public static EnvironmentRequest parseFrom(java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}


		public static EnvironmentRequest parseDelimitedFrom(
				java.io.InputStream input) throws java.io.IOException {
			return PARSER.parseDelimitedFrom(input);
		}


		public static EnvironmentRequest parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}


		public static EnvironmentRequest parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return PARSER.parseFrom(input);
		}


		public static EnvironmentRequest parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}


		public static Builder newBuilder() {
			return Builder.create();
		}


		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}


		/**
		 * Returns a fresh builder that already holds a copy of prototype's fields, so the builder
		 * can be changed without affecting prototype.
		 */
		public static Builder newBuilder(
				EnvironmentRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}


		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}


		/**
		 * Used when this message is nested inside a parent builder. The parent is notified on
		 * changes so that its own cached state can be invalidated.
		 */
		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}


		// Throws any throwable without the checked-exception declaration.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
			throw (T) thrown;
		}

		/**
		 * Mutable builder for EnvironmentRequest. Its bitField0_ layout differs from the message's
		 * from 0x00100000 upward: bit 0x00100000 here tracks whether cards_ is a private mutable
		 * copy, and routerUserId moves to 0x00200000. The later fields shift the same way, for
		 * example deviceId is 0x08000000 here but 0x01000000 in the message.
		 */
		public static final class Builder
				extends
				GeneratedMessage.Builder<Builder>
				implements
				com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequestOrBuilder {
			private float bandWidth_;

			private int batteryStatus_;

			private int bitField0_;

			/**
			 * Each nested field is held either in the plain field or, once created, in its
			 * SingleFieldBuilder or RepeatedFieldBuilder. When the field builder is non-null, it
			 * owns the value and the plain field is no longer consulted.
			 */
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

			/**
			 * Defaults match the message defaults: empty strings, the Version default instance,
			 * and immutable empty lists. The lists are replaced with a mutable copy before the
			 * first add.
			 */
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

			private List<CommonMsgProto.CommonMsg.Summary> routerDeviceList_ = Collections.emptyList();

			private Object deviceId_ = "";

			private List<CommonMsgProto.CommonMsg.Property> props_ = Collections.emptyList();


			public static final Descriptors.Descriptor getDescriptor() {
				return internal_static_msg_EnvironmentRequest_descriptor;
			}


			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return internal_static_msg_EnvironmentRequest_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest.class,
								Builder.class);
			}


			// Construct using com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest.newBuilder()
			private Builder() {
				// In the usual case this does nothing. Field builders are created lazily, on first
				// use.
				maybeForceBuilderInitialization();
			}


			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}


			private void maybeForceBuilderInitialization() {
				// When alwaysUseFieldBuilders is set, all nested field builders are created up
				// front. After that, every clear and merge path goes through the builders instead
				// of the plain fields.
				if (GeneratedMessage.alwaysUseFieldBuilders) {
					getBuildVersionFieldBuilder();
					getHardwareVersionFieldBuilder();
					getOsVersionFieldBuilder();
					getKernelVersionFieldBuilder();
					getUiVersionFieldBuilder();
					getCardsFieldBuilder();
					getRouterUserShareFieldBuilder();
					getRouterDeviceListFieldBuilder();
					getPropsFieldBuilder();
				}
			}


			private static Builder create() {
				return new Builder();
			}


			/**
			 * Resets every field to its default and clears its bit. Field builders that already
			 * exist are cleared in place rather than dropped, so any child builders handed out
			 * earlier stay attached to this builder.
			 */
			@Override
			public Builder clear() {
				super.clear();
				startId_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				currentTime_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000002);
				startTime_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000004);
				hardwareType_ = "";
				bitField0_ = (bitField0_ & ~0x00000008);
				productVendor_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				if (buildVersionBuilder_ == null) {
					buildVersion_ = com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Version
							.getDefaultInstance();
				} else {
					buildVersionBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000020);
				productModel_ = "";
				bitField0_ = (bitField0_ & ~0x00000040);
				if (hardwareVersionBuilder_ == null) {
					hardwareVersion_ = com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Version
							.getDefaultInstance();
				} else {
					hardwareVersionBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000080);
				macAddress_ = "";
				bitField0_ = (bitField0_ & ~0x00000100);
				osType_ = "";
				bitField0_ = (bitField0_ & ~0x00000200);
				isRoot_ = false;
				bitField0_ = (bitField0_ & ~0x00000400);
				cpVersion_ = "";
				bitField0_ = (bitField0_ & ~0x00000800);
				if (osVersionBuilder_ == null) {
					osVersion_ = com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Version
							.getDefaultInstance();
				} else {
					osVersionBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00001000);
				if (kernelVersionBuilder_ == null) {
					kernelVersion_ = com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Version
							.getDefaultInstance();
				} else {
					kernelVersionBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00002000);
				if (uiVersionBuilder_ == null) {
					uiVersion_ = com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Version
							.getDefaultInstance();
				} else {
					uiVersionBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00004000);
				networkType_ = "";
				bitField0_ = (bitField0_ & ~0x00008000);
				ipAddress_ = "";
				bitField0_ = (bitField0_ & ~0x00010000);
				bandWidth_ = 0F;
				bitField0_ = (bitField0_ & ~0x00020000);
				location_ = "";
				bitField0_ = (bitField0_ & ~0x00040000);
				batteryStatus_ = 0;
				bitField0_ = (bitField0_ & ~0x00080000);
				// For the repeated fields the bit is cleared only on the plain-list path. That bit
				// tracks list ownership, not presence, and it does not apply once a
				// RepeatedFieldBuilder holds the list.
				if (cardsBuilder_ == null) {
					cards_ = java.util.Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00100000);
				} else {
					cardsBuilder_.clear();
				}
				routerUserId_ = "";
				bitField0_ = (bitField0_ & ~0x00200000);
				routerFirstActive_ = false;
				bitField0_ = (bitField0_ & ~0x00400000);
				routerTotalDisk_ = 0F;
				bitField0_ = (bitField0_ & ~0x00800000);
				routerUsedDisk_ = 0F;
				// Bit 0x01000000 is routerUsedDisk in the builder layout, even though the message
				// uses that bit for deviceId.
				bitField0_ = (bitField0_ & ~0x01000000);
				if (routerUserShareBuilder_ == null) {
					routerUserShare_ = java.util.Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x02000000);
				} else {
					routerUserShareBuilder_.clear();
				}
				if (routerDeviceListBuilder_ == null) {
					routerDeviceList_ = java.util.Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x04000000);
				} else {
					routerDeviceListBuilder_.clear();
				}
				deviceId_ = "";
				bitField0_ = (bitField0_ & ~0x08000000);
				if (propsBuilder_ == null) {
					props_ = java.util.Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x10000000);
				} else {
					propsBuilder_.clear();
				}
				return this;
			}


			/**
			 * Clones by building a partial message and merging it into a new builder. The copy
			 * therefore shares no mutable lists or field builders with this builder.
			 */
			@Override
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}


			public Descriptors.Descriptor getDescriptorForType() {
				return internal_static_msg_EnvironmentRequest_descriptor;
			}


			@Override
			public com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest getDefaultInstanceForType() {
				return com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest
						.getDefaultInstance();
			}


			/**
			 * Fails with an uninitialized-message exception when isInitialized() reports false.
			 * Use buildPartial() to get the message without that check.
			 */
			@Override
			public com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest build() {
				com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}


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

            
            /**
             * Presence bit 0x1000 belongs to osVersion; each field below uses the next bit up,
             * through 0x80000 for batteryStatus.
             */
            public Builder setOsVersion(final Version.Builder builder) {
                if (this.osVersionBuilder_ == null) {
                    this.osVersion_ = builder.build();
                    this.onChanged();
                }
                else {
                    this.osVersionBuilder_.setMessage(builder.build());
                }
                // The bit is set on both paths, so hasOsVersion is true even when the supplied
                // builder held only default values.
                this.bitField0_ |= 0x1000;
                return this;
            }

            
            public Builder mergeOsVersion(final Version version) {
                if (this.osVersionBuilder_ == null) {
                    // The identity check against the shared default instance means an unset or
                    // default field is replaced outright rather than merged.
                    if ((this.bitField0_ & 0x1000) == 0x1000 && this.osVersion_ != Version.getDefaultInstance()) {
                        // Merging goes through a fresh builder because messages are immutable, and
                        // buildPartial keeps the merged result even if it is not fully
                        // initialized.
                        this.osVersion_ = Version.newBuilder(this.osVersion_).mergeFrom(version).buildPartial();
                    }
                    else {
                        this.osVersion_ = version;
                    }
                    this.onChanged();
                }
                else {
                    this.osVersionBuilder_.mergeFrom(version);
                }
                this.bitField0_ |= 0x1000;
                return this;
            }

            
            public Builder clearOsVersion() {
                if (this.osVersionBuilder_ == null) {
                    this.osVersion_ = Version.getDefaultInstance();
                    this.onChanged();
                }
                else {
                    this.osVersionBuilder_.clear();
                }
                // Clearing uses the complement of the presence bit, so 0xFFFFEFFF drops only
                // 0x1000 and leaves every other field's bit as it was.
                this.bitField0_ &= 0xFFFFEFFF;
                return this;
            }

            
            public Version.Builder getOsVersionBuilder() {
                // Asking for the nested builder counts as setting the field, so the presence bit
                // goes on before the caller edits anything.
                this.bitField0_ |= 0x1000;
                this.onChanged();
                return this.getOsVersionFieldBuilder().getBuilder();
            }

            
            @Override
            public VersionOrBuilder getOsVersionOrBuilder() {
                if (this.osVersionBuilder_ != null) {
                    return this.osVersionBuilder_.getMessageOrBuilder();
                }
                return this.osVersion_;
            }

            
            private SingleFieldBuilder<Version, Version.Builder, VersionOrBuilder> getOsVersionFieldBuilder() {
                if (this.osVersionBuilder_ == null) {
                    // Once the field builder exists it owns the value and osVersion_ is nulled, so
                    // every accessor must check osVersionBuilder_ before reading osVersion_.
                    this.osVersionBuilder_ = new SingleFieldBuilder<>(this.osVersion_, this.getParentForChildren(), this.isClean());
                    this.osVersion_ = null;
                }
                return this.osVersionBuilder_;
            }

            
            @Override
            public boolean hasKernelVersion() {
                return (this.bitField0_ & 0x2000) == 0x2000;
            }

            
            @Override
            public Version getKernelVersion() {
                if (this.kernelVersionBuilder_ == null) {
                    return this.kernelVersion_;
                }
                return this.kernelVersionBuilder_.getMessage();
            }

            
            public Builder setKernelVersion(final Version version) {
                if (this.kernelVersionBuilder_ == null) {
                    if (version == null) {
                        throw new NullPointerException();
                    }
                    this.kernelVersion_ = version;
                    this.onChanged();
                }
                else {
                    this.kernelVersionBuilder_.setMessage(version);
                }
                this.bitField0_ |= 0x2000;
                return this;
            }

            
            public Builder setKernelVersion(final Version.Builder builder) {
                if (this.kernelVersionBuilder_ == null) {
                    this.kernelVersion_ = builder.build();
                    this.onChanged();
                }
                else {
                    this.kernelVersionBuilder_.setMessage(builder.build());
                }
                this.bitField0_ |= 0x2000;
                return this;
            }

            
            public Builder mergeKernelVersion(final Version version) {
                if (this.kernelVersionBuilder_ == null) {
                    // An unset or default kernel version is replaced rather than merged, which
                    // skips building a copy of the default.
                    if ((this.bitField0_ & 0x2000) == 0x2000 && this.kernelVersion_ != Version.getDefaultInstance()) {
                        this.kernelVersion_ = Version.newBuilder(this.kernelVersion_).mergeFrom(version).buildPartial();
                    }
                    else {
                        this.kernelVersion_ = version;
                    }
                    this.onChanged();
                }
                else {
                    this.kernelVersionBuilder_.mergeFrom(version);
                }
                this.bitField0_ |= 0x2000;
                return this;
            }

            
            public Builder clearKernelVersion() {
                if (this.kernelVersionBuilder_ == null) {
                    this.kernelVersion_ = Version.getDefaultInstance();
                    this.onChanged();
                }
                else {
                    this.kernelVersionBuilder_.clear();
                }
                this.bitField0_ &= 0xFFFFDFFF;
                return this;
            }

            
            public Version.Builder getKernelVersionBuilder() {
                this.bitField0_ |= 0x2000;
                this.onChanged();
                // The presence bit is already set, so even an untouched nested builder leaves
                // hasKernelVersion true.
                return this.getKernelVersionFieldBuilder().getBuilder();
            }

            
            @Override
            public VersionOrBuilder getKernelVersionOrBuilder() {
                if (this.kernelVersionBuilder_ != null) {
                    return this.kernelVersionBuilder_.getMessageOrBuilder();
                }
                return this.kernelVersion_;
            }

            
            private SingleFieldBuilder<Version, Version.Builder, VersionOrBuilder> getKernelVersionFieldBuilder() {
                if (this.kernelVersionBuilder_ == null) {
                    // After this hand-off kernelVersion_ is null, and only kernelVersionBuilder_
                    // holds the current value.
                    this.kernelVersionBuilder_ = new SingleFieldBuilder<>(this.kernelVersion_, this.getParentForChildren(), this.isClean());
                    this.kernelVersion_ = null;
                }
                return this.kernelVersionBuilder_;
            }

            
            @Override
            public boolean hasUiVersion() {
                return (this.bitField0_ & 0x4000) == 0x4000;
            }

            
            @Override
            public Version getUiVersion() {
                if (this.uiVersionBuilder_ == null) {
                    return this.uiVersion_;
                }
                return this.uiVersionBuilder_.getMessage();
            }

            
            public Builder setUiVersion(final Version version) {
                if (this.uiVersionBuilder_ == null) {
                    if (version == null) {
                        throw new NullPointerException();
                    }
                    this.uiVersion_ = version;
                    this.onChanged();
                }
                else {
                    this.uiVersionBuilder_.setMessage(version);
                }
                this.bitField0_ |= 0x4000;
                return this;
            }

            
            public Builder setUiVersion(final Version.Builder builder) {
                if (this.uiVersionBuilder_ == null) {
                    this.uiVersion_ = builder.build();
                    this.onChanged();
                }
                else {
                    this.uiVersionBuilder_.setMessage(builder.build());
                }
                this.bitField0_ |= 0x4000;
                return this;
            }

            
            public Builder mergeUiVersion(final Version version) {
                if (this.uiVersionBuilder_ == null) {
                    // Merging only happens into a value that is present and not the shared
                    // default; otherwise the argument is stored as is.
                    if ((this.bitField0_ & 0x4000) == 0x4000 && this.uiVersion_ != Version.getDefaultInstance()) {
                        this.uiVersion_ = Version.newBuilder(this.uiVersion_).mergeFrom(version).buildPartial();
                    }
                    else {
                        this.uiVersion_ = version;
                    }
                    this.onChanged();
                }
                else {
                    this.uiVersionBuilder_.mergeFrom(version);
                }
                this.bitField0_ |= 0x4000;
                return this;
            }

            
            public Builder clearUiVersion() {
                if (this.uiVersionBuilder_ == null) {
                    this.uiVersion_ = Version.getDefaultInstance();
                    this.onChanged();
                }
                else {
                    this.uiVersionBuilder_.clear();
                }
                this.bitField0_ &= 0xFFFFBFFF;
                return this;
            }

            
            public Version.Builder getUiVersionBuilder() {
                this.bitField0_ |= 0x4000;
                this.onChanged();
                return this.getUiVersionFieldBuilder().getBuilder();
            }

            
            @Override
            public VersionOrBuilder getUiVersionOrBuilder() {
                if (this.uiVersionBuilder_ != null) {
                    return this.uiVersionBuilder_.getMessageOrBuilder();
                }
                return this.uiVersion_;
            }

            
            private SingleFieldBuilder<Version, Version.Builder, VersionOrBuilder> getUiVersionFieldBuilder() {
                if (this.uiVersionBuilder_ == null) {
                    // From here on uiVersion_ is null and reads must go through uiVersionBuilder_.
                    this.uiVersionBuilder_ = new SingleFieldBuilder<>(this.uiVersion_, this.getParentForChildren(), this.isClean());
                    this.uiVersion_ = null;
                }
                return this.uiVersionBuilder_;
            }

            
            @Override
            public boolean hasNetworkType() {
                return (this.bitField0_ & 0x8000) == 0x8000;
            }

            
            /**
             * networkType_ holds either a String or a ByteString; the first String read decodes
             * UTF-8 once and caches the String in place of the bytes.
             */
            @Override
            public String getNetworkType() {
                final Object networkType_ = this.networkType_;
                if (!(networkType_ instanceof String)) {
                    final String stringUtf8 = ((ByteString)networkType_).toStringUtf8();
                    this.networkType_ = stringUtf8;
                    return stringUtf8;
                }
                return (String)networkType_;
            }

            
            /**
             * The reverse cache: a String is encoded to UTF-8 once and the ByteString replaces it,
             * so alternating calls keep converting back and forth.
             */
            @Override
            public ByteString getNetworkTypeBytes() {
                final Object networkType_ = this.networkType_;
                if (networkType_ instanceof String) {
                    final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)networkType_);
                    this.networkType_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString)networkType_;
            }

            
            public Builder setNetworkType(final String networkType_) {
                if (networkType_ == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8000;
                this.networkType_ = networkType_;
                this.onChanged();
                return this;
            }

            
            public Builder clearNetworkType() {
                this.bitField0_ &= 0xFFFF7FFF;
                // Clearing copies the default instance's value, so a later has-check is false
                // while the getter still returns that default.
                this.networkType_ = EnvironmentRequest.getDefaultInstance().getNetworkType();
                this.onChanged();
                return this;
            }

            
            /**
             * Raw bytes are stored without UTF-8 validation; they are only decoded when
             * getNetworkType is first called.
             */
            public Builder setNetworkTypeBytes(final ByteString networkType_) {
                if (networkType_ == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8000;
                this.networkType_ = networkType_;
                this.onChanged();
                return this;
            }

            
            @Override
            public boolean hasIpAddress() {
                return (this.bitField0_ & 0x10000) == 0x10000;
            }

            
            /**
             * Same String-or-ByteString caching as networkType, kept under presence bit 0x10000.
             */
            @Override
            public String getIpAddress() {
                final Object ipAddress_ = this.ipAddress_;
                if (!(ipAddress_ instanceof String)) {
                    final String stringUtf8 = ((ByteString)ipAddress_).toStringUtf8();
                    this.ipAddress_ = stringUtf8;
                    return stringUtf8;
                }
                return (String)ipAddress_;
            }

            
            @Override
            public ByteString getIpAddressBytes() {
                final Object ipAddress_ = this.ipAddress_;
                if (ipAddress_ instanceof String) {
                    final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)ipAddress_);
                    this.ipAddress_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString)ipAddress_;
            }

            
            public Builder setIpAddress(final String ipAddress_) {
                if (ipAddress_ == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10000;
                this.ipAddress_ = ipAddress_;
                this.onChanged();
                return this;
            }

            
            public Builder clearIpAddress() {
                // 0xFFFEFFFF is the complement of 0x10000, so only the ipAddress presence bit is
                // dropped.
                this.bitField0_ &= 0xFFFEFFFF;
                this.ipAddress_ = EnvironmentRequest.getDefaultInstance().getIpAddress();
                this.onChanged();
                return this;
            }

            
            public Builder setIpAddressBytes(final ByteString ipAddress_) {
                if (ipAddress_ == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10000;
                this.ipAddress_ = ipAddress_;
                this.onChanged();
                return this;
            }

            
            @Override
            public boolean hasBandWidth() {
                return (this.bitField0_ & 0x20000) == 0x20000;
            }

            
            @Override
            public float getBandWidth() {
                return this.bandWidth_;
            }

            
            /**
             * Any float is accepted, including zero, negatives and NaN; the presence bit separates
             * an explicit 0.0 from an unset field.
             */
            public Builder setBandWidth(final float bandWidth_) {
                this.bitField0_ |= 0x20000;
                this.bandWidth_ = bandWidth_;
                this.onChanged();
                return this;
            }

            
            /**
             * The value goes back to 0.0f and the bit is dropped, so hasBandWidth turns false even
             * though getBandWidth still returns a number.
             */
            public Builder clearBandWidth() {
                this.bitField0_ &= 0xFFFDFFFF;
                this.bandWidth_ = 0.0f;
                this.onChanged();
                return this;
            }

            
            @Override
            public boolean hasLocation() {
                return (this.bitField0_ & 0x40000) == 0x40000;
            }

            
            /**
             * Same String-or-ByteString caching as networkType, kept under presence bit 0x40000.
             */
            @Override
            public String getLocation() {
                final Object location_ = this.location_;
                if (!(location_ instanceof String)) {
                    final String stringUtf8 = ((ByteString)location_).toStringUtf8();
                    this.location_ = stringUtf8;
                    return stringUtf8;
                }
                return (String)location_;
            }

            
            @Override
            public ByteString getLocationBytes() {
                final Object location_ = this.location_;
                if (location_ instanceof String) {
                    final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)location_);
                    this.location_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString)location_;
            }

            
            public Builder setLocation(final String location_) {
                if (location_ == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x40000;
                this.location_ = location_;
                this.onChanged();
                return this;
            }

            
            public Builder clearLocation() {
                this.bitField0_ &= 0xFFFBFFFF;
                this.location_ = EnvironmentRequest.getDefaultInstance().getLocation();
                this.onChanged();
                return this;
            }

            
            public Builder setLocationBytes(final ByteString location_) {
                if (location_ == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x40000;
                this.location_ = location_;
                this.onChanged();
                return this;
            }

            
            @Override
            public boolean hasBatteryStatus() {
                return (this.bitField0_ & 0x80000) == 0x80000;
            }

            
            @Override
            public int getBatteryStatus() {
                return this.batteryStatus_;
            }

            
            /**
             * No range check is applied; any int, including zero or a negative value, is stored
             * and marks the field present.
             */
            public Builder setBatteryStatus(final int batteryStatus_) {
                this.bitField0_ |= 0x80000;
                this.batteryStatus_ = batteryStatus_;
                this.onChanged();
                return this;
            }

            
            /**
             * Resetting to 0 together with dropping bit 0x80000 makes a cleared value read the
             * same as one never set.
             */
            public Builder clearBatteryStatus() {
                this.bitField0_ &= 0xFFF7FFFF;
                this.batteryStatus_ = 0;
                this.onChanged();
                return this;
            }

            
            // Bit 0x100000 marks cards_ as this builder's own mutable copy
            private void ensureCardsIsMutable() {
                // cards_ may be the immutable empty list or a list shared with a built message, so
                // it is copied before the first write.
                if ((this.bitField0_ & 0x100000) != 0x100000) {
                    this.cards_ = new ArrayList<SimCard>(this.cards_);
                    this.bitField0_ |= 0x100000;
                }
            }

            
            /**
             * The wrapper is a read-only view of the live list, so later builder changes show
             * through it.
             */
            @Override
            public List<SimCard> getCardsList() {
                if (this.cardsBuilder_ == null) {
                    return Collections.unmodifiableList(this.cards_);
                }
                return this.cardsBuilder_.getMessageList();
            }

            
            @Override
            public int getCardsCount() {
                if (this.cardsBuilder_ == null) {
                    return this.cards_.size();
                }
                return this.cardsBuilder_.getCount();
            }

            
            @Override
            public SimCard getCards(final int n) {
                if (this.cardsBuilder_ == null) {
                    return this.cards_.get(n);
                }
                return this.cardsBuilder_.getMessage(n);
            }

            
            /**
             * Replacing needs an existing index, so n must already be below getCardsCount.
             */
            public Builder setCards(final int n, final SimCard simCard) {
                if (this.cardsBuilder_ == null) {
                    if (simCard == null) {
                        throw new NullPointerException();
                    }
                    // The copy must come before set, or the write could land in the immutable
                    // empty list.
                    this.ensureCardsIsMutable();
                    this.cards_.set(n, simCard);
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.setMessage(n, simCard);
                }
                return this;
            }

            
            /**
             * The builder is built at call time, so later edits to it are not reflected in the
             * stored card.
             */
            public Builder setCards(final int n, final SimCard.Builder builder) {
                if (this.cardsBuilder_ == null) {
                    this.ensureCardsIsMutable();
                    this.cards_.set(n, builder.build());
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.setMessage(n, builder.build());
                }
                return this;
            }

            
            /**
             * Null is rejected up front only on the plain-list path; with a field builder the
             * check is left to that builder.
             */
            public Builder addCards(final SimCard simCard) {
                if (this.cardsBuilder_ == null) {
                    if (simCard == null) {
                        throw new NullPointerException();
                    }
                    this.ensureCardsIsMutable();
                    this.cards_.add(simCard);
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.addMessage(simCard);
                }
                return this;
            }

            
            /**
             * Inserting at n shifts later cards up by one; n may equal the count to append.
             */
            public Builder addCards(final int n, final SimCard simCard) {
                if (this.cardsBuilder_ == null) {
                    if (simCard == null) {
                        throw new NullPointerException();
                    }
                    this.ensureCardsIsMutable();
                    this.cards_.add(n, simCard);
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.addMessage(n, simCard);
                }
                return this;
            }

            
            public Builder addCards(final SimCard.Builder builder) {
                if (this.cardsBuilder_ == null) {
                    this.ensureCardsIsMutable();
                    this.cards_.add(builder.build());
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.addMessage(builder.build());
                }
                return this;
            }

            
            public Builder addCards(final int n, final SimCard.Builder builder) {
                if (this.cardsBuilder_ == null) {
                    this.ensureCardsIsMutable();
                    this.cards_.add(n, builder.build());
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.addMessage(n, builder.build());
                }
                return this;
            }

            
            /**
             * Elements are appended in iteration order after the existing cards, and an empty
             * iterable still counts as a change.
             */
            public Builder addAllCards(final Iterable<? extends SimCard> iterable) {
                if (this.cardsBuilder_ == null) {
                    this.ensureCardsIsMutable();
                    GeneratedMessage.Builder.addAll(iterable, this.cards_);
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.addAllMessages(iterable);
                }
                return this;
            }

            
            public Builder clearCards() {
                if (this.cardsBuilder_ == null) {
                    // Going back to the shared empty list also drops bit 0x100000, so the next
                    // write makes a fresh mutable copy.
                    this.cards_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFEFFFFF;
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.clear();
                }
                return this;
            }

            
            /**
             * Later cards shift down by one; an out-of-range n throws before onChanged is called.
             */
            public Builder removeCards(final int n) {
                if (this.cardsBuilder_ == null) {
                    this.ensureCardsIsMutable();
                    this.cards_.remove(n);
                    this.onChanged();
                }
                else {
                    this.cardsBuilder_.remove(n);
                }
                return this;
            }

            
            /**
             * Reaching for an element builder moves the whole list into the repeated field
             * builder, after which cards_ is no longer the source of truth.
             */
            public SimCard.Builder getCardsBuilder(final int n) {
                return this.getCardsFieldBuilder().getBuilder(n);
            }


			@Override
			public CommonMsgProto.CommonMsg.SimCardOrBuilder getCardsOrBuilder(
					int index) {
				// Reads must check which storage is live, because cards_ is null once
				// cardsBuilder_ exists.
				if (cardsBuilder_ == null) {
					return cards_.get(index);
				} else {
					return cardsBuilder_.getMessageOrBuilder(index);
				}
			}


			@Override
			public java.util.List<? extends CommonMsgProto.CommonMsg.SimCardOrBuilder> getCardsOrBuilderList() {
				if (cardsBuilder_ != null) {
					return cardsBuilder_.getMessageOrBuilderList();
				} else {
					return java.util.Collections.unmodifiableList(cards_);
				}
			}


			/**
			 * Appends a default SimCard and returns its builder; calling this switches cards into
			 * builder mode for good.
			 */
			public CommonMsgProto.CommonMsg.SimCard.Builder addCardsBuilder() {
				return getCardsFieldBuilder().addBuilder(
						CommonMsgProto.CommonMsg.SimCard
								.getDefaultInstance());
			}


			public CommonMsgProto.CommonMsg.SimCard.Builder addCardsBuilder(
					int index) {
				return getCardsFieldBuilder().addBuilder(
						index,
						CommonMsgProto.CommonMsg.SimCard
								.getDefaultInstance());
			}


			public java.util.List<CommonMsgProto.CommonMsg.SimCard.Builder> getCardsBuilderList() {
				return getCardsFieldBuilder().getBuilderList();
			}


			private com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.SimCard, CommonMsgProto.CommonMsg.SimCard.Builder, CommonMsgProto.CommonMsg.SimCardOrBuilder> getCardsFieldBuilder() {
				if (cardsBuilder_ == null) {
					// The first call hands the plain list and its "already a private copy" bit
					// (0x00100000) to a RepeatedFieldBuilder, then nulls cards_; from then on
					// every cards accessor must go through cardsBuilder_, so any new code that
					// reads cards_ directly after this point gets a NullPointerException.
					cardsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.SimCard, CommonMsgProto.CommonMsg.SimCard.Builder, CommonMsgProto.CommonMsg.SimCardOrBuilder>(
							cards_,
							((bitField0_ & 0x00100000) == 0x00100000),
							getParentForChildren(), isClean());
					cards_ = null;
				}
				return cardsBuilder_;
			}


			@Override
			public boolean hasRouterUserId() {
				return ((bitField0_ & 0x00200000) == 0x00200000);
			}


			@Override
			public String getRouterUserId() {
				Object ref = routerUserId_;
				// A ByteString here is decoded as UTF-8 once and the String replaces it, so
				// repeated reads skip decoding.
				if (!(ref instanceof String)) {
					String s = ((com.google.protobuf.ByteString) ref)
							.toStringUtf8();
					routerUserId_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}


			@Override
			public com.google.protobuf.ByteString getRouterUserIdBytes() {
				Object ref = routerUserId_;
				// Mirror of getRouterUserId: encodes the String to UTF-8 once and caches the bytes
				// in place of it.
				if (ref instanceof String) {
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString
							.copyFromUtf8((String) ref);
					routerUserId_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
				}
			}


			/**
			 * Null is rejected; to unset the field use clearRouterUserId, which also drops the
			 * presence bit.
			 */
			public Builder setRouterUserId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00200000;
				routerUserId_ = value;
				onChanged();
				return this;
			}


			public Builder clearRouterUserId() {
				bitField0_ = (bitField0_ & ~0x00200000);
				// Resets to the default instance's value rather than a literal so the default
				// stays defined in one place.
				routerUserId_ = getDefaultInstance().getRouterUserId();
				onChanged();
				return this;
			}


			/**
			 * Stores the bytes as given without decoding them; they are only decoded to a String
			 * when getRouterUserId is first called.
			 */
			public Builder setRouterUserIdBytes(
					com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00200000;
				routerUserId_ = value;
				onChanged();
				return this;
			}


			@Override
			public boolean hasRouterFirstActive() {
				return ((bitField0_ & 0x00400000) == 0x00400000);
			}


			@Override
			public boolean getRouterFirstActive() {
				return routerFirstActive_;
			}


			public Builder setRouterFirstActive(boolean value) {
				bitField0_ |= 0x00400000;
				routerFirstActive_ = value;
				onChanged();
				return this;
			}


			public Builder clearRouterFirstActive() {
				bitField0_ = (bitField0_ & ~0x00400000);
				// Clearing both drops the presence bit and resets the value, so
				// hasRouterFirstActive returns false while the getter returns false, matching an
				// unset field.
				routerFirstActive_ = false;
				onChanged();
				return this;
			}


			@Override
			public boolean hasRouterTotalDisk() {
				return ((bitField0_ & 0x00800000) == 0x00800000);
			}


			@Override
			public float getRouterTotalDisk() {
				return routerTotalDisk_;
			}


			public Builder setRouterTotalDisk(float value) {
				bitField0_ |= 0x00800000;
				routerTotalDisk_ = value;
				onChanged();
				return this;
			}


			public Builder clearRouterTotalDisk() {
				bitField0_ = (bitField0_ & ~0x00800000);
				// Reset to 0 so an unset field reads the same as one never set; hasRouterTotalDisk
				// is what tells them apart.
				routerTotalDisk_ = 0F;
				onChanged();
				return this;
			}


			@Override
			public boolean hasRouterUsedDisk() {
				return ((bitField0_ & 0x01000000) == 0x01000000);
			}


			@Override
			public float getRouterUsedDisk() {
				return routerUsedDisk_;
			}


			public Builder setRouterUsedDisk(float value) {
				bitField0_ |= 0x01000000;
				routerUsedDisk_ = value;
				onChanged();
				return this;
			}


			public Builder clearRouterUsedDisk() {
				bitField0_ = (bitField0_ & ~0x01000000);
				routerUsedDisk_ = 0F;
				onChanged();
				return this;
			}


			/**
			 * Copy-on-write guard: the list starts as the shared immutable empty list or a list
			 * taken from elsewhere, so it is copied into a fresh ArrayList once, and bit
			 * 0x02000000 records that the copy now belongs to this builder; every mutator in list
			 * mode must call this first.
			 */
			private void ensureRouterUserShareIsMutable() {
				if (!((bitField0_ & 0x02000000) == 0x02000000)) {
					routerUserShare_ = new java.util.ArrayList<CommonMsgProto.CommonMsg.Summary>(
							routerUserShare_);
					bitField0_ |= 0x02000000;
				}
			}


			@Override
			public java.util.List<CommonMsgProto.CommonMsg.Summary> getRouterUserShareList() {
				// Returns a read-only view in list mode so callers cannot bypass the copy-on-write
				// guard.
				if (routerUserShareBuilder_ == null) {
					return java.util.Collections
							.unmodifiableList(routerUserShare_);
				} else {
					return routerUserShareBuilder_.getMessageList();
				}
			}


			@Override
			public int getRouterUserShareCount() {
				if (routerUserShareBuilder_ == null) {
					return routerUserShare_.size();
				} else {
					return routerUserShareBuilder_.getCount();
				}
			}


			@Override
			public CommonMsgProto.CommonMsg.Summary getRouterUserShare(int index) {
				if (routerUserShareBuilder_ == null) {
					return routerUserShare_.get(index);
				} else {
					return routerUserShareBuilder_.getMessage(index);
				}
			}


			public Builder setRouterUserShare(int index,
					CommonMsgProto.CommonMsg.Summary value) {
				// Null is checked here only in list mode; in builder mode the RepeatedFieldBuilder
				// is relied on to reject it.
				if (routerUserShareBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureRouterUserShareIsMutable();
					routerUserShare_.set(index, value);
					onChanged();
				} else {
					routerUserShareBuilder_.setMessage(index, value);
				}
				return this;
			}


			public Builder setRouterUserShare(
					int index,
					CommonMsgProto.CommonMsg.Summary.Builder builderForValue) {
				// builderForValue.build() is called eagerly, so later edits to that builder do not
				// affect the stored element.
				if (routerUserShareBuilder_ == null) {
					ensureRouterUserShareIsMutable();
					routerUserShare_.set(index, builderForValue.build());
					onChanged();
				} else {
					routerUserShareBuilder_.setMessage(index,
							builderForValue.build());
				}
				return this;
			}


			public Builder addRouterUserShare(
					CommonMsgProto.CommonMsg.Summary value) {
				if (routerUserShareBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureRouterUserShareIsMutable();
					routerUserShare_.add(value);
					onChanged();
				} else {
					routerUserShareBuilder_.addMessage(value);
				}
				return this;
			}


			public Builder addRouterUserShare(int index,
					CommonMsgProto.CommonMsg.Summary value) {
				if (routerUserShareBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureRouterUserShareIsMutable();
					routerUserShare_.add(index, value);
					onChanged();
				} else {
					routerUserShareBuilder_.addMessage(index, value);
				}
				return this;
			}


			public Builder addRouterUserShare(
					CommonMsgProto.CommonMsg.Summary.Builder builderForValue) {
				if (routerUserShareBuilder_ == null) {
					ensureRouterUserShareIsMutable();
					routerUserShare_.add(builderForValue.build());
					onChanged();
				} else {
					routerUserShareBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}


			public Builder addRouterUserShare(
					int index,
					CommonMsgProto.CommonMsg.Summary.Builder builderForValue) {
				if (routerUserShareBuilder_ == null) {
					ensureRouterUserShareIsMutable();
					routerUserShare_.add(index, builderForValue.build());
					onChanged();
				} else {
					routerUserShareBuilder_.addMessage(index,
							builderForValue.build());
				}
				return this;
			}


			public Builder addAllRouterUserShare(
					Iterable<? extends CommonMsgProto.CommonMsg.Summary> values) {
				if (routerUserShareBuilder_ == null) {
					ensureRouterUserShareIsMutable();
					// Uses the GeneratedMessage.Builder helper to append every element of values
					// to the now-mutable list.
					super.addAll(values, routerUserShare_);
					onChanged();
				} else {
					routerUserShareBuilder_.addAllMessages(values);
				}
				return this;
			}


			public Builder clearRouterUserShare() {
				if (routerUserShareBuilder_ == null) {
					// Goes back to the shared empty list and drops the ownership bit, so the next
					// mutation copies again instead of writing into the immutable list.
					routerUserShare_ = java.util.Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x02000000);
					onChanged();
				} else {
					routerUserShareBuilder_.clear();
				}
				return this;
			}


			/**
			 * An out-of-range index throws from the underlying list; the list is made mutable
			 * first even though nothing may be removed.
			 */
			public Builder removeRouterUserShare(int index) {
				if (routerUserShareBuilder_ == null) {
					ensureRouterUserShareIsMutable();
					routerUserShare_.remove(index);
					onChanged();
				} else {
					routerUserShareBuilder_.remove(index);
				}
				return this;
			}


			/**
			 * Forces builder mode, so from here on routerUserShare_ stays null for the life of
			 * this builder.
			 */
			public CommonMsgProto.CommonMsg.Summary.Builder getRouterUserShareBuilder(
					int index) {
				return getRouterUserShareFieldBuilder().getBuilder(index);
			}


			@Override
			public CommonMsgProto.CommonMsg.SummaryOrBuilder getRouterUserShareOrBuilder(
					int index) {
				if (routerUserShareBuilder_ == null) {
					return routerUserShare_.get(index);
				} else {
					return routerUserShareBuilder_.getMessageOrBuilder(index);
				}
			}


			@Override
			public java.util.List<? extends CommonMsgProto.CommonMsg.SummaryOrBuilder> getRouterUserShareOrBuilderList() {
				if (routerUserShareBuilder_ != null) {
					return routerUserShareBuilder_.getMessageOrBuilderList();
				} else {
					return java.util.Collections
							.unmodifiableList(routerUserShare_);
				}
			}


			public CommonMsgProto.CommonMsg.Summary.Builder addRouterUserShareBuilder() {
				return getRouterUserShareFieldBuilder().addBuilder(
						CommonMsgProto.CommonMsg.Summary
								.getDefaultInstance());
			}


			public CommonMsgProto.CommonMsg.Summary.Builder addRouterUserShareBuilder(
					int index) {
				return getRouterUserShareFieldBuilder().addBuilder(
						index,
						CommonMsgProto.CommonMsg.Summary
								.getDefaultInstance());
			}


			public java.util.List<CommonMsgProto.CommonMsg.Summary.Builder> getRouterUserShareBuilderList() {
				return getRouterUserShareFieldBuilder().getBuilderList();
			}


			private com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Summary, CommonMsgProto.CommonMsg.Summary.Builder, CommonMsgProto.CommonMsg.SummaryOrBuilder> getRouterUserShareFieldBuilder() {
				if (routerUserShareBuilder_ == null) {
					// Switching to builder mode is one-way: routerUserShare_ becomes null and bit
					// 0x02000000 is passed in so the field builder knows whether the list is
					// already a private mutable copy or a shared list it must copy before
					// changing.
					routerUserShareBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Summary, CommonMsgProto.CommonMsg.Summary.Builder, CommonMsgProto.CommonMsg.SummaryOrBuilder>(
							routerUserShare_,
							((bitField0_ & 0x02000000) == 0x02000000),
							getParentForChildren(), isClean());
					routerUserShare_ = null;
				}
				return routerUserShareBuilder_;
			}


			/**
			 * Copy-on-write guard for routerDeviceList_, keyed on bit 0x04000000; skipping it
			 * before set, add or remove would try to modify an immutable or shared list.
			 */
			private void ensureRouterDeviceListIsMutable() {
				if (!((bitField0_ & 0x04000000) == 0x04000000)) {
					routerDeviceList_ = new java.util.ArrayList<CommonMsgProto.CommonMsg.Summary>(
							routerDeviceList_);
					bitField0_ |= 0x04000000;
				}
			}


			@Override
			public java.util.List<CommonMsgProto.CommonMsg.Summary> getRouterDeviceListList() {
				if (routerDeviceListBuilder_ == null) {
					return java.util.Collections
							.unmodifiableList(routerDeviceList_);
				} else {
					return routerDeviceListBuilder_.getMessageList();
				}
			}


			@Override
			public int getRouterDeviceListCount() {
				if (routerDeviceListBuilder_ == null) {
					return routerDeviceList_.size();
				} else {
					return routerDeviceListBuilder_.getCount();
				}
			}


			@Override
			public CommonMsgProto.CommonMsg.Summary getRouterDeviceList(
					int index) {
				if (routerDeviceListBuilder_ == null) {
					return routerDeviceList_.get(index);
				} else {
					return routerDeviceListBuilder_.getMessage(index);
				}
			}


			public Builder setRouterDeviceList(int index,
					CommonMsgProto.CommonMsg.Summary value) {
				if (routerDeviceListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureRouterDeviceListIsMutable();
					routerDeviceList_.set(index, value);
					onChanged();
				} else {
					routerDeviceListBuilder_.setMessage(index, value);
				}
				return this;
			}


			public Builder setRouterDeviceList(
					int index,
					CommonMsgProto.CommonMsg.Summary.Builder builderForValue) {
				if (routerDeviceListBuilder_ == null) {
					ensureRouterDeviceListIsMutable();
					routerDeviceList_.set(index, builderForValue.build());
					onChanged();
				} else {
					routerDeviceListBuilder_.setMessage(index,
							builderForValue.build());
				}
				return this;
			}


			public Builder addRouterDeviceList(
					CommonMsgProto.CommonMsg.Summary value) {
				if (routerDeviceListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureRouterDeviceListIsMutable();
					routerDeviceList_.add(value);
					onChanged();
				} else {
					routerDeviceListBuilder_.addMessage(value);
				}
				return this;
			}


			public Builder addRouterDeviceList(int index,
					CommonMsgProto.CommonMsg.Summary value) {
				if (routerDeviceListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureRouterDeviceListIsMutable();
					routerDeviceList_.add(index, value);
					onChanged();
				} else {
					routerDeviceListBuilder_.addMessage(index, value);
				}
				return this;
			}


			public Builder addRouterDeviceList(
					CommonMsgProto.CommonMsg.Summary.Builder builderForValue) {
				if (routerDeviceListBuilder_ == null) {
					ensureRouterDeviceListIsMutable();
					routerDeviceList_.add(builderForValue.build());
					onChanged();
				} else {
					routerDeviceListBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}


			public Builder addRouterDeviceList(
					int index,
					CommonMsgProto.CommonMsg.Summary.Builder builderForValue) {
				if (routerDeviceListBuilder_ == null) {
					ensureRouterDeviceListIsMutable();
					routerDeviceList_.add(index, builderForValue.build());
					onChanged();
				} else {
					routerDeviceListBuilder_.addMessage(index,
							builderForValue.build());
				}
				return this;
			}


			public Builder addAllRouterDeviceList(
					Iterable<? extends CommonMsgProto.CommonMsg.Summary> values) {
				if (routerDeviceListBuilder_ == null) {
					ensureRouterDeviceListIsMutable();
					super.addAll(values, routerDeviceList_);
					onChanged();
				} else {
					routerDeviceListBuilder_.addAllMessages(values);
				}
				return this;
			}


			public Builder clearRouterDeviceList() {
				if (routerDeviceListBuilder_ == null) {
					// Back to the shared empty list; clearing bit 0x04000000 makes the next
					// mutation copy first.
					routerDeviceList_ = java.util.Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x04000000);
					onChanged();
				} else {
					routerDeviceListBuilder_.clear();
				}
				return this;
			}


			public Builder removeRouterDeviceList(int index) {
				if (routerDeviceListBuilder_ == null) {
					ensureRouterDeviceListIsMutable();
					routerDeviceList_.remove(index);
					onChanged();
				} else {
					routerDeviceListBuilder_.remove(index);
				}
				return this;
			}


			public CommonMsgProto.CommonMsg.Summary.Builder getRouterDeviceListBuilder(
					int index) {
				return getRouterDeviceListFieldBuilder().getBuilder(index);
			}


			@Override
			public CommonMsgProto.CommonMsg.SummaryOrBuilder getRouterDeviceListOrBuilder(
					int index) {
				if (routerDeviceListBuilder_ == null) {
					return routerDeviceList_.get(index);
				} else {
					return routerDeviceListBuilder_.getMessageOrBuilder(index);
				}
			}


			@Override
			public java.util.List<? extends CommonMsgProto.CommonMsg.SummaryOrBuilder> getRouterDeviceListOrBuilderList() {
				if (routerDeviceListBuilder_ != null) {
					return routerDeviceListBuilder_.getMessageOrBuilderList();
				} else {
					return java.util.Collections
							.unmodifiableList(routerDeviceList_);
				}
			}


			public CommonMsgProto.CommonMsg.Summary.Builder addRouterDeviceListBuilder() {
				return getRouterDeviceListFieldBuilder().addBuilder(
						CommonMsgProto.CommonMsg.Summary
								.getDefaultInstance());
			}


			public CommonMsgProto.CommonMsg.Summary.Builder addRouterDeviceListBuilder(
					int index) {
				return getRouterDeviceListFieldBuilder().addBuilder(
						index,
						CommonMsgProto.CommonMsg.Summary
								.getDefaultInstance());
			}


			public java.util.List<CommonMsgProto.CommonMsg.Summary.Builder> getRouterDeviceListBuilderList() {
				return getRouterDeviceListFieldBuilder().getBuilderList();
			}


			private com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Summary, CommonMsgProto.CommonMsg.Summary.Builder, CommonMsgProto.CommonMsg.SummaryOrBuilder> getRouterDeviceListFieldBuilder() {
				if (routerDeviceListBuilder_ == null) {
					// Same one-way hand-over as the other repeated fields; after this
					// routerDeviceList_ is null and only routerDeviceListBuilder_ holds the
					// elements, with bit 0x04000000 telling it whether the list may be mutated in
					// place.
					routerDeviceListBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Summary, CommonMsgProto.CommonMsg.Summary.Builder, CommonMsgProto.CommonMsg.SummaryOrBuilder>(
							routerDeviceList_,
							((bitField0_ & 0x04000000) == 0x04000000),
							getParentForChildren(), isClean());
					routerDeviceList_ = null;
				}
				return routerDeviceListBuilder_;
			}


			@Override
			public boolean hasDeviceId() {
				// Bit 0x08000000 tracks deviceId presence.
				return ((bitField0_ & 0x08000000) == 0x08000000);
			}

      public String getDeviceId() {
        java.lang.Object ref = deviceId_;
        // deviceId_ holds either a String or a ByteString; the first String read decodes the UTF-8
        // bytes once and caches the String in place, so repeated calls do not decode again.
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          deviceId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public ByteString getDeviceIdBytes() {
        java.lang.Object ref = deviceId_;
        // Mirror of getDeviceId: converts a cached String to UTF-8 bytes once and keeps the
        // ByteString, so the field flips representation on whichever form was asked for last.
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          deviceId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public Builder setDeviceId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Bit 0x08000000 in bitField0_ records that deviceId was set explicitly; hasDeviceId-style
        // checks and serialization depend on this flag rather than on the value, so an empty
        // string set here still counts as present.
        bitField0_ |= 0x08000000;
        deviceId_ = value;
        onChanged();
        return this;
      }

      public Builder clearDeviceId() {
        // Clearing drops the presence bit and restores the default instance's value, so the field
        // reads the same as one never set.
        bitField0_ = (bitField0_ & ~0x08000000);
        deviceId_ = EnvironmentRequest.getDefaultInstance().getDeviceId();
        onChanged();
        return this;
      }

      public Builder setDeviceIdBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Bytes are stored as given without UTF-8 validation; decoding happens lazily in
        // getDeviceId.
        bitField0_ |= 0x08000000;
        deviceId_ = value;
        onChanged();
        return this;
      }

      /**
       * Copy-on-write guard: props_ may still be the shared immutable empty list or a list taken
       * from elsewhere, so the first mutation copies it into a private ArrayList and sets bit
       * 0x10000000 to record that the copy is owned. Later mutations skip the copy while the bit
       * stays set.
       */
      private void ensurePropsIsMutable() {
        if (!((bitField0_ & 0x10000000) == 0x10000000)) {
          props_ = new ArrayList<CommonMsgProto.CommonMsg.Property>(props_);
          bitField0_ |= 0x10000000;
         }
      }

      
      public List<CommonMsgProto.CommonMsg.Property> getPropsList() {
        if (propsBuilder_ == null) {
          // Returned as an unmodifiable view so callers cannot bypass ensurePropsIsMutable and
          // onChanged; the view still reflects later changes made through this builder.
          return java.util.Collections.unmodifiableList(props_);
        } else {
          return propsBuilder_.getMessageList();
        }
      }

      public int getPropsCount() {
        if (propsBuilder_ == null) {
          return props_.size();
        } else {
          return propsBuilder_.getCount();
        }
      }

      public CommonMsgProto.CommonMsg.Property getProps(int index) {
        if (propsBuilder_ == null) {
          return props_.get(index);
        } else {
          return propsBuilder_.getMessage(index);
        }
      }

      public Builder setProps(
          int index, CommonMsgProto.CommonMsg.Property value) {
        if (propsBuilder_ == null) {
          // The null check applies only on the plain-list path; when propsBuilder_ is active the
          // null handling is left to RepeatedFieldBuilder.
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePropsIsMutable();
          props_.set(index, value);
          onChanged();
        } else {
          propsBuilder_.setMessage(index, value);
        }
        return this;
      }

      public Builder setProps(
          int index, CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
        if (propsBuilder_ == null) {
          ensurePropsIsMutable();
          // builderForValue.build() runs before insertion, so the stored element is a built
          // message snapshot; later edits to that builder do not affect this list.
          props_.set(index, builderForValue.build());
          onChanged();
        } else {
          propsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder addProps(CommonMsgProto.CommonMsg.Property value) {
        if (propsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePropsIsMutable();
          props_.add(value);
          onChanged();
        } else {
          propsBuilder_.addMessage(value);
        }
        return this;
      }

      public Builder addProps(
          int index, CommonMsgProto.CommonMsg.Property value) {
        if (propsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePropsIsMutable();
          props_.add(index, value);
          onChanged();
        } else {
          propsBuilder_.addMessage(index, value);
        }
        return this;
      }

      public Builder addProps(
          CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
        if (propsBuilder_ == null) {
          ensurePropsIsMutable();
          props_.add(builderForValue.build());
          onChanged();
        } else {
          propsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      public Builder addProps(
          int index, CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
        if (propsBuilder_ == null) {
          ensurePropsIsMutable();
          props_.add(index, builderForValue.build());
          onChanged();
        } else {
          propsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder addAllProps(
          Iterable<? extends CommonMsgProto.CommonMsg.Property> values) {
        if (propsBuilder_ == null) {
          ensurePropsIsMutable();
          // addAll appends to the private copy made just above; if it throws partway through,
          // elements already added stay in the list.
          GeneratedMessage.Builder.addAll(values, props_);
          onChanged();
        } else {
          propsBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder clearProps() {
        if (propsBuilder_ == null) {
          props_ = java.util.Collections.emptyList();
          // Clearing the ownership bit together with resetting to the shared empty list keeps the
          // rule that the bit is set only when props_ is a private mutable copy; leaving it set
          // would let the next add write into the immutable empty list and throw.
          bitField0_ = (bitField0_ & ~0x10000000);
          onChanged();
        } else {
          propsBuilder_.clear();
        }
        return this;
      }

      public Builder removeProps(int index) {
        if (propsBuilder_ == null) {
          ensurePropsIsMutable();
          props_.remove(index);
          onChanged();
        } else {
          propsBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Calling any of the builder-returning methods switches the list permanently to the
       * field-builder path via getPropsFieldBuilder.
       */
      public CommonMsgProto.CommonMsg.Property.Builder getPropsBuilder(
          int index) {
        return getPropsFieldBuilder().getBuilder(index);
      }

      public CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(
          int index) {
        if (propsBuilder_ == null) {
          // With an active field builder this may return a live sub-builder rather than an
          // immutable message, so the result can change after it is returned.
          return props_.get(index);  } else {
          return propsBuilder_.getMessageOrBuilder(index);
        }
      }

      public List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> 
           getPropsOrBuilderList() {
        if (propsBuilder_ != null) {
          return propsBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(props_);
        }
      }

      /**
       * Appends a new element built from the default Property and returns its builder; edits to
       * that builder show up in this list.
       */
      public CommonMsgProto.CommonMsg.Property.Builder addPropsBuilder() {
        return getPropsFieldBuilder().addBuilder(
            CommonMsgProto.CommonMsg.Property.getDefaultInstance());
      }

      public CommonMsgProto.CommonMsg.Property.Builder addPropsBuilder(
          int index) {
        return getPropsFieldBuilder().addBuilder(
            index, CommonMsgProto.CommonMsg.Property.getDefaultInstance());
      }

      public List<CommonMsgProto.CommonMsg.Property.Builder> 
           getPropsBuilderList() {
        return getPropsFieldBuilder().getBuilderList();
      }

      // Switches the list over to a field builder; props_ is no longer used afterwards.
      private RepeatedFieldBuilder<
          CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> 
          getPropsFieldBuilder() {
        // Once created, propsBuilder_ takes over the list for good: every props method checks it
        // first, and props_ is nulled so nothing can read a stale copy. The ownership bit is
        // passed in so the field builder knows whether it may mutate the list it was handed or
        // must copy it first.
        if (propsBuilder_ == null) {
          propsBuilder_ = new RepeatedFieldBuilder<
              CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder>(
                  props_,
                  ((bitField0_ & 0x10000000) == 0x10000000),
                  getParentForChildren(),
                  isClean());
          props_ = null;
        }
        return propsBuilder_;
      }
}
}

  public interface EnvironmentRequestOrBuilder extends MessageOrBuilder {

    float getBandWidth();

    int getBatteryStatus();

    CommonMsgProto.CommonMsg.Version getBuildVersion();
    CommonMsgProto.CommonMsg.VersionOrBuilder getBuildVersionOrBuilder();

    CommonMsgProto.CommonMsg.SimCard getCards(int index);
    int getCardsCount();
    List<CommonMsgProto.CommonMsg.SimCard> 
        getCardsList();
    CommonMsgProto.CommonMsg.SimCardOrBuilder getCardsOrBuilder(
        int index);
    List<? extends CommonMsgProto.CommonMsg.SimCardOrBuilder> 
        getCardsOrBuilderList();

    String getCpVersion();
    ByteString getCpVersionBytes();

    long getCurrentTime();

    String getDeviceId();
    ByteString getDeviceIdBytes();

    String getHardwareType();
    ByteString getHardwareTypeBytes();

    CommonMsgProto.CommonMsg.Version getHardwareVersion();
    CommonMsgProto.CommonMsg.VersionOrBuilder getHardwareVersionOrBuilder();

    String getIpAddress();
    ByteString getIpAddressBytes();

    boolean getIsRoot();

    CommonMsgProto.CommonMsg.Version getKernelVersion();
    CommonMsgProto.CommonMsg.VersionOrBuilder getKernelVersionOrBuilder();

    String getLocation();
    ByteString getLocationBytes();

    String getMacAddress();
    ByteString getMacAddressBytes();

    String getNetworkType();
    ByteString getNetworkTypeBytes();

    String getOsType();
    ByteString getOsTypeBytes();

    CommonMsgProto.CommonMsg.Version getOsVersion();
    CommonMsgProto.CommonMsg.VersionOrBuilder getOsVersionOrBuilder();

    String getProductModel();
    ByteString getProductModelBytes();

    String getProductVendor();
    ByteString getProductVendorBytes();

    CommonMsgProto.CommonMsg.Property getProps(int index);
    int getPropsCount();
    List<CommonMsgProto.CommonMsg.Property> 
        getPropsList();
    CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(
        int index);
    List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> 
        getPropsOrBuilderList();

    CommonMsgProto.CommonMsg.Summary getRouterDeviceList(int index);
    int getRouterDeviceListCount();
    List<CommonMsgProto.CommonMsg.Summary> 
        getRouterDeviceListList();
    CommonMsgProto.CommonMsg.SummaryOrBuilder getRouterDeviceListOrBuilder(
        int index);
    List<? extends CommonMsgProto.CommonMsg.SummaryOrBuilder> 
        getRouterDeviceListOrBuilderList();

    boolean getRouterFirstActive();

    float getRouterTotalDisk();

    float getRouterUsedDisk();

    String getRouterUserId();
    ByteString getRouterUserIdBytes();

    CommonMsgProto.CommonMsg.Summary getRouterUserShare(int index);
    int getRouterUserShareCount();
    List<CommonMsgProto.CommonMsg.Summary> 
        getRouterUserShareList();
    CommonMsgProto.CommonMsg.SummaryOrBuilder getRouterUserShareOrBuilder(
        int index);
    List<? extends CommonMsgProto.CommonMsg.SummaryOrBuilder> 
        getRouterUserShareOrBuilderList();

    String getStartId();
    ByteString getStartIdBytes();

    long getStartTime();

    CommonMsgProto.CommonMsg.Version getUiVersion();
    CommonMsgProto.CommonMsg.VersionOrBuilder getUiVersionOrBuilder();

    boolean hasBandWidth();
    boolean hasBatteryStatus();
    boolean hasBuildVersion();
    boolean hasCpVersion();
    boolean hasCurrentTime();
    boolean hasDeviceId();
    boolean hasHardwareType();
    boolean hasHardwareVersion();
    boolean hasIpAddress();
    boolean hasIsRoot();
    boolean hasKernelVersion();
    boolean hasLocation();
    boolean hasMacAddress();
    boolean hasNetworkType();
    boolean hasOsType();
    boolean hasOsVersion();
    boolean hasProductModel();
    boolean hasProductVendor();
    boolean hasRouterFirstActive();
    boolean hasRouterTotalDisk();
    boolean hasRouterUsedDisk();
    boolean hasRouterUserId();
    boolean hasStartId();
    boolean hasStartTime();
    boolean hasUiVersion();
  }
}

