package com.letv.tracker.msg.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;

import java.util.Collections;
import java.util.List;

/**
 * Outer holder for the EnvironmentRequest message type. It keeps the descriptor and the field
 * accessor table that the builder's reflection accessors rely on.
 */
public final class EnvironmentRequestProto {
	private static Descriptors.Descriptor internal_static_msg_EnvironmentRequest_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_msg_EnvironmentRequest_fieldAccessorTable;

	/**
	 * Immutable message. Each optional singular field has a presence bit in bitField0_, from
	 * 0x00000001 for field 1 up to 0x01000000 for field 28. The repeated fields (cards,
	 * routerUserShare, routerDeviceList, props) have no presence bit, because an empty list means
	 * absent.
	 */
	public static final class EnvironmentRequest extends GeneratedMessage
			implements EnvironmentRequestOrBuilder {
		private int bitField0_;
		/**
		 * String fields are held as Object, so each one can hold either a String or its encoded
		 * bytes. The get...Bytes() accessors used below return the encoded form.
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
		 * Parses through the private stream constructor. Parse failures surface as
		 * InvalidProtocolBufferException from these parse methods.
		 */
		public static Parser<EnvironmentRequest> PARSER = new com.google.protobuf.AbstractParser<EnvironmentRequest>() {
			public EnvironmentRequest parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new EnvironmentRequest(input, extensionRegistry);
			}
		};

		/**
		 * A value of -1 means the size has not been computed yet. A real size is never negative,
		 * so -1 cannot clash with a cached result.
		 */
		private int memoizedSerializedSize = -1;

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
		}
	}
}
