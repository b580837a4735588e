package com.letv.tracker.msg.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EnvironmentRequestProto {
	private static Descriptors.Descriptor internal_static_msg_EnvironmentRequest_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_msg_EnvironmentRequest_fieldAccessorTable;

	public static final class EnvironmentRequest extends GeneratedMessage
			implements EnvironmentRequestOrBuilder {
		public static Parser<EnvironmentRequest> PARSER = new AbstractParser<EnvironmentRequest>() {
			public EnvironmentRequest parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new EnvironmentRequest(input, extensionRegistry);
			}
		};
		private final UnknownFieldSet unknownFields;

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

	}
}
