package com.letv.tracker.msg.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Action;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.ActionOrBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Ad;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.AdOrBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.PropertyOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayRequestProto {

	private static Descriptor internal_static_msg_PlayRequest_descriptor;
	private static FieldAccessorTable internal_static_msg_PlayRequest_fieldAccessorTable;

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public interface PlayRequestOrBuilder extends MessageOrBuilder {

		boolean hasCurrentTime();

		long getCurrentTime();

		boolean hasPlayId();

		String getPlayId();

		ByteString getPlayIdBytes();

		boolean hasAppId();

		String getAppId();

		ByteString getAppIdBytes();

		boolean hasVid();

		String getVid();

		ByteString getVidBytes();

		boolean hasPushId();

		String getPushId();

		ByteString getPushIdBytes();

		List<Property> getPropsList();

		Property getProps(int index);

		int getPropsCount();

		List<? extends PropertyOrBuilder> getPropsOrBuilderList();

		PropertyOrBuilder getPropsOrBuilder(int index);

		List<Action> getActionsList();

		Action getActions(int index);

		int getActionsCount();

		List<? extends ActionOrBuilder> getActionsOrBuilderList();

		ActionOrBuilder getActionsOrBuilder(int index);

		boolean hasStartId();

		String getStartId();

		ByteString getStartIdBytes();

		boolean hasWidgetId();

		String getWidgetId();

		ByteString getWidgetIdBytes();

		boolean hasCid();

		String getCid();

		ByteString getCidBytes();

		boolean hasUrl();

		String getUrl();

		ByteString getUrlBytes();

		boolean hasMmsid();

		String getMmsid();

		ByteString getMmsidBytes();

		boolean hasPid();

		String getPid();

		ByteString getPidBytes();

		boolean hasLength();

		int getLength();

		boolean hasType();

		String getType();

		ByteString getTypeBytes();

		boolean hasStream();

		String getStream();

		ByteString getStreamBytes();

		boolean hasFrom();

		String getFrom();

		ByteString getFromBytes();

		List<Ad> getAdsList();

		Ad getAds(int index);

		int getAdsCount();

		List<? extends AdOrBuilder> getAdsOrBuilderList();

		AdOrBuilder getAdsOrBuilder(int index);

		boolean hasHardwareType();

		String getHardwareType();

		ByteString getHardwareTypeBytes();
	}

	public static final class PlayRequest extends GeneratedMessage implements PlayRequestOrBuilder {

		private static final long serialVersionUID = 0L;
		public static Parser<PlayRequest> PARSER = new AbstractParser<PlayRequest>() {
			public PlayRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new PlayRequest(input, extensionRegistry);
			}
		};
		private static final PlayRequest defaultInstance = new PlayRequest(true);

		static {
			defaultInstance.initFields();
		}

		public static final int CURRENT_TIME_FIELD_NUMBER = 1;
		public static final int PLAY_ID_FIELD_NUMBER = 2;
		public static final int APP_ID_FIELD_NUMBER = 3;
		public static final int VID_FIELD_NUMBER = 4;
		public static final int PUSH_ID_FIELD_NUMBER = 5;
		public static final int PROPS_FIELD_NUMBER = 6;
		public static final int ACTIONS_FIELD_NUMBER = 7;
		public static final int START_ID_FIELD_NUMBER = 8;
		public static final int WIDGET_ID_FIELD_NUMBER = 9;
		public static final int CID_FIELD_NUMBER = 10;
		public static final int URL_FIELD_NUMBER = 11;
		public static final int MMSID_FIELD_NUMBER = 12;
		public static final int PID_FIELD_NUMBER = 13;
		public static final int LENGTH_FIELD_NUMBER = 14;
		public static final int TYPE_FIELD_NUMBER = 15;
		public static final int STREAM_FIELD_NUMBER = 16;
		public static final int FROM_FIELD_NUMBER = 17;
		public static final int ADS_FIELD_NUMBER = 18;
		public static final int HARDWARE_TYPE_FIELD_NUMBER = 19;
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		private long currentTime_;
		private Object playId_;
		private Object appId_;
		private Object vid_;
		private Object pushId_;
		private List<Property> props_;
		private List<Action> actions_;
		private Object startId_;
		private Object widgetId_;
		private Object cid_;
		private Object url_;
		private Object mmsid_;
		private Object pid_;
		private int length_;
		private Object type_;
		private Object stream_;
		private Object from_;
		private List<Ad> ads_;
		private Object hardwareType_;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;

		private PlayRequest(GeneratedMessage.Builder<?> builder) {

			super(builder);
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			unknownFields = builder.getUnknownFields();
		}

		private PlayRequest(boolean noInit) {

			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static PlayRequest getDefaultInstance() {
			return defaultInstance;
		}

		public PlayRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		private PlayRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;
			// marks which repeated fields already hold a mutable list
			int mutableBitField0 = 0;

			try {
				while (done == false) {
					int tag = input.readTag();

					switch (tag) {
						case 0:
							done = true;
							break;
						case 8:
							bitField0_ |= 0x00000001;
							currentTime_ = input.readUInt64();
							break;
						case 18:
							bitField0_ |= 0x00000002;
							playId_ = input.readBytes();
							break;
						case 26:
							bitField0_ |= 0x00000004;
							appId_ = input.readBytes();
							break;
						case 34:
							bitField0_ |= 0x00000008;
							vid_ = input.readBytes();
							break;
						case 42:
							bitField0_ |= 0x00000010;
							pushId_ = input.readBytes();
							break;
						case 50:
							if ((mutableBitField0 & 0x00000020) != 0x00000020) {
								props_ = new ArrayList<Property>();
								mutableBitField0 |= 0x00000020;
							}
							props_.add(input.readMessage(Property.PARSER, extensionRegistry));
							break;
						case 58:
							if ((mutableBitField0 & 0x00000040) != 0x00000040) {
								actions_ = new ArrayList<Action>();
								mutableBitField0 |= 0x00000040;
							}
							actions_.add(input.readMessage(Action.PARSER, extensionRegistry));
							break;
						case 66:
							bitField0_ |= 0x00000020;
							startId_ = input.readBytes();
							break;
						case 74:
							bitField0_ |= 0x00000040;
							widgetId_ = input.readBytes();
							break;
						case 82:
							bitField0_ |= 0x00000080;
							cid_ = input.readBytes();
							break;
						case 90:
							bitField0_ |= 0x00000100;
							url_ = input.readBytes();
							break;
						case 98:
							bitField0_ |= 0x00000200;
							mmsid_ = input.readBytes();
							break;
						case 106:
							bitField0_ |= 0x00000400;
							pid_ = input.readBytes();
							break;
						case 112:
							bitField0_ |= 0x00000800;
							length_ = input.readUInt32();
							break;
						case 122:
							bitField0_ |= 0x00001000;
							type_ = input.readBytes();
							break;
						case 130:
							bitField0_ |= 0x00002000;
							stream_ = input.readBytes();
							break;
						case 138:
							bitField0_ |= 0x00004000;
							from_ = input.readBytes();
							break;
						case 146:
							if ((mutableBitField0 & 0x00020000) != 0x00020000) {
								ads_ = new ArrayList<Ad>();
								mutableBitField0 |= 0x00020000;
							}
							ads_.add(input.readMessage(Ad.PARSER, extensionRegistry));
							break;
						case 154:
							bitField0_ |= 0x00008000;
							hardwareType_ = input.readBytes();
							break;
						default: {
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
					}
				}
			}
			catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			}
			finally {
				if ((mutableBitField0 & 0x00000020) == 0x00000020) {
					props_ = Collections.unmodifiableList(props_);
				}
				if ((mutableBitField0 & 0x00000040) == 0x00000040) {
					actions_ = Collections.unmodifiableList(actions_);
				}
				if ((mutableBitField0 & 0x00020000) == 0x00020000) {
					ads_ = Collections.unmodifiableList(ads_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptor getDescriptor() {
			return PlayRequestProto.internal_static_msg_PlayRequest_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return PlayRequestProto.internal_static_msg_PlayRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(PlayRequest.class, Builder.class);
		}

		public Parser<PlayRequest> getParserForType() {
			return PARSER;
		}

		public boolean hasCurrentTime() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public long getCurrentTime() {
			return currentTime_;
		}

		public boolean hasPlayId() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public String getPlayId() {
			Object ref = playId_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					playId_ = s;
				}
				return s;
			}
		}

		public ByteString getPlayIdBytes() {
			Object ref = playId_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				playId_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasAppId() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public String getAppId() {
			Object ref = appId_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					appId_ = s;
				}
				return s;
			}
		}

		public ByteString getAppIdBytes() {
			Object ref = appId_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				appId_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasVid() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		public String getVid() {
			Object ref = vid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					vid_ = s;
				}
				return s;
			}
		}

		public ByteString getVidBytes() {
			Object ref = vid_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				vid_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasPushId() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		public String getPushId() {
			Object ref = pushId_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					pushId_ = s;
				}
				return s;
			}
		}

		public ByteString getPushIdBytes() {
			Object ref = pushId_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				pushId_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public List<Property> getPropsList() {
			return props_;
		}

		public List<? extends PropertyOrBuilder> getPropsOrBuilderList() {
			return props_;
		}

		public int getPropsCount() {
			return props_.size();
		}

		public Property getProps(int index) {
			return props_.get(index);
		}

		public PropertyOrBuilder getPropsOrBuilder(int index) {
			return props_.get(index);
		}

		public List<Action> getActionsList() {
			return actions_;
		}

		public List<? extends ActionOrBuilder> getActionsOrBuilderList() {
			return actions_;
		}

		public int getActionsCount() {
			return actions_.size();
		}

		public Action getActions(int index) {
			return actions_.get(index);
		}

		public ActionOrBuilder getActionsOrBuilder(int index) {
			return actions_.get(index);
		}

		public boolean hasStartId() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		public String getStartId() {
			Object ref = startId_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					startId_ = s;
				}
				return s;
			}
		}

		public ByteString getStartIdBytes() {
			Object ref = startId_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				startId_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasWidgetId() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		public String getWidgetId() {
			Object ref = widgetId_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					widgetId_ = s;
				}
				return s;
			}
		}

		public ByteString getWidgetIdBytes() {
			Object ref = widgetId_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				widgetId_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasCid() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		public String getCid() {
			Object ref = cid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					cid_ = s;
				}
				return s;
			}
		}

		public ByteString getCidBytes() {
			Object ref = cid_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				cid_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasUrl() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		public String getUrl() {
			Object ref = url_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					url_ = s;
				}
				return s;
			}
		}

		public ByteString getUrlBytes() {
			Object ref = url_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				url_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasMmsid() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}

		public String getMmsid() {
			Object ref = mmsid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					mmsid_ = s;
				}
				return s;
			}
		}

		public ByteString getMmsidBytes() {
			Object ref = mmsid_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				mmsid_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasPid() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}

		public String getPid() {
			Object ref = pid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					pid_ = s;
				}
				return s;
			}
		}

		public ByteString getPidBytes() {
			Object ref = pid_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				pid_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasLength() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}

		public int getLength() {
			return length_;
		}

		public boolean hasType() {
			return ((bitField0_ & 0x00001000) == 0x00001000);
		}

		public String getType() {
			Object ref = type_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					type_ = s;
				}
				return s;
			}
		}

		public ByteString getTypeBytes() {
			Object ref = type_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				type_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasStream() {
			return ((bitField0_ & 0x00002000) == 0x00002000);
		}

		public String getStream() {
			Object ref = stream_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					stream_ = s;
				}
				return s;
			}
		}

		public ByteString getStreamBytes() {
			Object ref = stream_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				stream_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public boolean hasFrom() {
			return ((bitField0_ & 0x00004000) == 0x00004000);
		}

		public String getFrom() {
			Object ref = from_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					from_ = s;
				}
				return s;
			}
		}

		public ByteString getFromBytes() {
			Object ref = from_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				from_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		public List<Ad> getAdsList() {
			return ads_;
		}

		public List<? extends AdOrBuilder> getAdsOrBuilderList() {
			return ads_;
		}

		public int getAdsCount() {
			return ads_.size();
		}

		public Ad getAds(int index) {
			return ads_.get(index);
		}

		public AdOrBuilder getAdsOrBuilder(int index) {
			return ads_.get(index);
		}

		public boolean hasHardwareType() {
			return ((bitField0_ & 0x00008000) == 0x00008000);
		}

		public String getHardwareType() {
			Object ref = hardwareType_;
			if (ref instanceof String) {
				return (String) ref;
			}
			else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					hardwareType_ = s;
				}
				return s;
			}
		}

		public ByteString getHardwareTypeBytes() {
			Object ref = hardwareType_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				hardwareType_ = b;
				return b;
			}
			else {
				return (ByteString) ref;
			}
		}

		private void initFields() {

			currentTime_ = 0L;
			playId_ = "";
			appId_ = "";
			vid_ = "";
			pushId_ = "";
			props_ = Collections.emptyList();
			actions_ = Collections.emptyList();
			startId_ = "";
			widgetId_ = "";
			cid_ = "";
			url_ = "";
			mmsid_ = "";
			pid_ = "";
			length_ = 0;
			type_ = "";
			stream_ = "";
			from_ = "";
			ads_ = Collections.emptyList();
			hardwareType_ = "";
		}

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			else if (!hasCurrentTime()) {
				memoizedIsInitialized = 0;
				return false;
			}
			else if (!hasPlayId()) {
				memoizedIsInitialized = 0;
				return false;
			}

			for (int i = 0; i < getPropsCount(); i++) {
				if (!getProps(i).isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			for (int i = 0; i < getActionsCount(); i++) {
				if (!getActions(i).isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			for (int i = 0; i < getAdsCount(); i++) {
				if (!getAds(i).isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {

			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeUInt64(1, currentTime_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getPlayIdBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getAppIdBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBytes(4, getVidBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(5, getPushIdBytes());
			}
			for (int i = 0; i < props_.size(); i++) {
				output.writeMessage(6, props_.get(i));
			}
			for (int i = 0; i < actions_.size(); i++) {
				output.writeMessage(7, actions_.get(i));
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(8, getStartIdBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeBytes(9, getWidgetIdBytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeBytes(10, getCidBytes());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeBytes(11, getUrlBytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeBytes(12, getMmsidBytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeBytes(13, getPidBytes());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				output.writeUInt32(14, length_);
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				output.writeBytes(15, getTypeBytes());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				output.writeBytes(16, getStreamBytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				output.writeBytes(17, getFromBytes());
			}
			for (int i = 0; i < ads_.size(); i++) {
				output.writeMessage(18, ads_.get(i));
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				output.writeBytes(19, getHardwareTypeBytes());
			}
			getUnknownFields().writeTo(output);
		}

		public int getSerializedSize() {

			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeUInt64Size(1, currentTime_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.computeBytesSize(2, getPlayIdBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeBytesSize(3, getAppIdBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.computeBytesSize(4, getVidBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBytesSize(5, getPushIdBytes());
			}
			for (int i = 0; i < props_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(6, props_.get(i));
			}
			for (int i = 0; i < actions_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(7, actions_.get(i));
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream.computeBytesSize(8, getStartIdBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream.computeBytesSize(9, getWidgetIdBytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream.computeBytesSize(10, getCidBytes());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream.computeBytesSize(11, getUrlBytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream.computeBytesSize(12, getMmsidBytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream.computeBytesSize(13, getPidBytes());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += CodedOutputStream.computeUInt32Size(14, length_);
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				size += CodedOutputStream.computeBytesSize(15, getTypeBytes());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				size += CodedOutputStream.computeBytesSize(16, getStreamBytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				size += CodedOutputStream.computeBytesSize(17, getFromBytes());
			}
			for (int i = 0; i < ads_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(18, ads_.get(i));
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				size += CodedOutputStream.computeBytesSize(19, getHardwareTypeBytes());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static PlayRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PlayRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PlayRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PlayRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PlayRequest parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PlayRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static PlayRequest parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static PlayRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static PlayRequest parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PlayRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(PlayRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {

			Builder builder = new Builder(parent);
			return builder;
		}

		public static final class Builder extends GeneratedMessage.Builder<Builder> implements PlayRequestOrBuilder {

			private int bitField0_;
			private long currentTime_;
			private Object playId_ = "";
			private Object appId_ = "";
			private Object vid_ = "";
			private Object pushId_ = "";
			private List<Property> props_ = Collections.emptyList();
			private RepeatedFieldBuilder<Property, Property.Builder, PropertyOrBuilder> propsBuilder_;
			private List<Action> actions_ = Collections.emptyList();
			private RepeatedFieldBuilder<Action, Action.Builder, ActionOrBuilder> actionsBuilder_;
			private Object startId_ = "";
			private Object widgetId_ = "";
			private Object cid_ = "";
			private Object url_ = "";
			private Object mmsid_ = "";
			private Object pid_ = "";
			private int length_;
			private Object type_ = "";
			private Object stream_ = "";
			private Object from_ = "";
			private List<Ad> ads_ = Collections.emptyList();
			private RepeatedFieldBuilder<Ad, Ad.Builder, AdOrBuilder> adsBuilder_;
			private Object hardwareType_ = "";

			public static final Descriptor getDescriptor() {
				return PlayRequestProto.internal_static_msg_PlayRequest_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return PlayRequestProto.internal_static_msg_PlayRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(PlayRequest.class, Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
					getPropsFieldBuilder();
					getActionsFieldBuilder();
					getAdsFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {

				super.clear();
				currentTime_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000001);
				playId_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				appId_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				vid_ = "";
				bitField0_ = (bitField0_ & ~0x00000008);
				pushId_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				if (propsBuilder_ == null) {
					props_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000020);
				}
				else {
					propsBuilder_.clear();
				}
				if (actionsBuilder_ == null) {
					actions_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000040);
				}
				else {
					actionsBuilder_.clear();
				}
				startId_ = "";
				bitField0_ = (bitField0_ & ~0x00000080);
				widgetId_ = "";
				bitField0_ = (bitField0_ & ~0x00000100);
				cid_ = "";
				bitField0_ = (bitField0_ & ~0x00000200);
				url_ = "";
				bitField0_ = (bitField0_ & ~0x00000400);
				mmsid_ = "";
				bitField0_ = (bitField0_ & ~0x00000800);
				pid_ = "";
				bitField0_ = (bitField0_ & ~0x00001000);
				length_ = 0;
				bitField0_ = (bitField0_ & ~0x00002000);
				type_ = "";
				bitField0_ = (bitField0_ & ~0x00004000);
				stream_ = "";
				bitField0_ = (bitField0_ & ~0x00008000);
				from_ = "";
				bitField0_ = (bitField0_ & ~0x00010000);
				if (adsBuilder_ == null) {
					ads_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00020000);
				}
				else {
					adsBuilder_.clear();
				}
				hardwareType_ = "";
				bitField0_ = (bitField0_ & ~0x00040000);
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptor getDescriptorForType() {
				return PlayRequestProto.internal_static_msg_PlayRequest_descriptor;
			}

			public PlayRequest getDefaultInstanceForType() {
				return PlayRequest.getDefaultInstance();
			}

			public PlayRequest build() {

				PlayRequest result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public PlayRequest buildPartial() {

				PlayRequest result = new PlayRequest(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.currentTime_ = currentTime_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.playId_ = playId_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.appId_ = appId_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.vid_ = vid_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.pushId_ = pushId_;
				if (propsBuilder_ == null) {
					if (((bitField0_ & 0x00000020) == 0x00000020)) {
						props_ = Collections.unmodifiableList(props_);
						bitField0_ = (bitField0_ & ~0x00000020);
					}
					result.props_ = props_;
				}
				else {
					result.props_ = propsBuilder_.build();
				}
				if (actionsBuilder_ == null) {
					if (((bitField0_ & 0x00000040) == 0x00000040)) {
						actions_ = Collections.unmodifiableList(actions_);
						bitField0_ = (bitField0_ & ~0x00000040);
					}
					result.actions_ = actions_;
				}
				else {
					result.actions_ = actionsBuilder_.build();
				}
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000020;
				}
				result.startId_ = startId_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000040;
				}
				result.widgetId_ = widgetId_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000080;
				}
				result.cid_ = cid_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000100;
				}
				result.url_ = url_;
				if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
					to_bitField0_ |= 0x00000200;
				}
				result.mmsid_ = mmsid_;
				if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
					to_bitField0_ |= 0x00000400;
				}
				result.pid_ = pid_;
				if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
					to_bitField0_ |= 0x00000800;
				}
				result.length_ = length_;
				if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
					to_bitField0_ |= 0x00001000;
				}
				result.type_ = type_;
				if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
					to_bitField0_ |= 0x00002000;
				}
				result.stream_ = stream_;
				if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
					to_bitField0_ |= 0x00004000;
				}
				result.from_ = from_;
				if (adsBuilder_ == null) {
					if (((bitField0_ & 0x00020000) == 0x00020000)) {
						ads_ = Collections.unmodifiableList(ads_);
						bitField0_ = (bitField0_ & ~0x00020000);
					}
					result.ads_ = ads_;
				}
				else {
					result.ads_ = adsBuilder_.build();
				}
				if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
					to_bitField0_ |= 0x00008000;
				}
				result.hardwareType_ = hardwareType_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof PlayRequest) {
					return mergeFrom((PlayRequest) other);
				}
				else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(PlayRequest other) {
				if (other == PlayRequest.getDefaultInstance())
					return this;
				if (other.hasCurrentTime()) {
					setCurrentTime(other.getCurrentTime());
				}
				if (other.hasPlayId()) {
					bitField0_ |= 0x00000002;
					playId_ = other.playId_;
					onChanged();
				}
				if (other.hasAppId()) {
					bitField0_ |= 0x00000004;
					appId_ = other.appId_;
					onChanged();
				}
				if (other.hasVid()) {
					bitField0_ |= 0x00000008;
					vid_ = other.vid_;
					onChanged();
				}
				if (other.hasPushId()) {
					bitField0_ |= 0x00000010;
					pushId_ = other.pushId_;
					onChanged();
				}
				if (propsBuilder_ == null) {
					if (!other.props_.isEmpty()) {
						if (props_.isEmpty()) {
							props_ = other.props_;
							bitField0_ = (bitField0_ & ~0x00000020);
						}
						else {
							ensurePropsIsMutable();
							props_.addAll(other.props_);
						}
						onChanged();
					}
				}
				else {
					if (!other.props_.isEmpty()) {
						if (propsBuilder_.isEmpty()) {
							propsBuilder_.dispose();
							propsBuilder_ = null;
							props_ = other.props_;
							bitField0_ = (bitField0_ & ~0x00000020);
							propsBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ? getPropsFieldBuilder() : null;
						}
						else {
							propsBuilder_.addAllMessages(other.props_);
						}
					}
				}
				if (actionsBuilder_ == null) {
					if (!other.actions_.isEmpty()) {
						if (actions_.isEmpty()) {
							actions_ = other.actions_;
							bitField0_ = (bitField0_ & ~0x00000040);
						}
						else {
							ensureActionsIsMutable();
							actions_.addAll(other.actions_);
						}
						onChanged();
					}
				}
				else {
					if (!other.actions_.isEmpty()) {
						if (actionsBuilder_.isEmpty()) {
							actionsBuilder_.dispose();
							actionsBuilder_ = null;
							actions_ = other.actions_;
							bitField0_ = (bitField0_ & ~0x00000040);
							actionsBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ? getActionsFieldBuilder() : null;
						}
						else {
							actionsBuilder_.addAllMessages(other.actions_);
						}
					}
				}
				if (other.hasStartId()) {
					bitField0_ |= 0x00000080;
					startId_ = other.startId_;
					onChanged();
				}
				if (other.hasWidgetId()) {
					bitField0_ |= 0x00000100;
					widgetId_ = other.widgetId_;
					onChanged();
				}
				if (other.hasCid()) {
					bitField0_ |= 0x00000200;
					cid_ = other.cid_;
					onChanged();
				}
				if (other.hasUrl()) {
					bitField0_ |= 0x00000400;
					url_ = other.url_;
					onChanged();
				}
				if (other.hasMmsid()) {
					bitField0_ |= 0x00000800;
					mmsid_ = other.mmsid_;
					onChanged();
				}
				if (other.hasPid()) {
					bitField0_ |= 0x00001000;
					pid_ = other.pid_;
					onChanged();
				}
				if (other.hasLength()) {
					setLength(other.getLength());
				}
				if (other.hasType()) {
					bitField0_ |= 0x00004000;
					type_ = other.type_;
					onChanged();
				}
				if (other.hasStream()) {
					bitField0_ |= 0x00008000;
					stream_ = other.stream_;
					onChanged();
				}
				if (other.hasFrom()) {
					bitField0_ |= 0x00010000;
					from_ = other.from_;
					onChanged();
				}
				if (adsBuilder_ == null) {
					if (!other.ads_.isEmpty()) {
						if (ads_.isEmpty()) {
							ads_ = other.ads_;
							bitField0_ = (bitField0_ & ~0x00020000);
						}
						else {
							ensureAdsIsMutable();
							ads_.addAll(other.ads_);
						}
						onChanged();
					}
				}
				else {
					if (!other.ads_.isEmpty()) {
						if (adsBuilder_.isEmpty()) {
							adsBuilder_.dispose();
							adsBuilder_ = null;
							ads_ = other.ads_;
							bitField0_ = (bitField0_ & ~0x00020000);
							adsBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ? getAdsFieldBuilder() : null;
						}
						else {
							adsBuilder_.addAllMessages(other.ads_);
						}
					}
				}
				if (other.hasHardwareType()) {
					bitField0_ |= 0x00040000;
					hardwareType_ = other.hardwareType_;
					onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				if (!hasCurrentTime()) {
					return false;
				}
				else if (!hasPlayId()) {
					return false;
				}
				else {
					for (int i = 0; i < getPropsCount(); i++) {
						if (!getProps(i).isInitialized()) {
							return false;
						}
					}
					for (int i = 0; i < getActionsCount(); i++) {
						if (!getActions(i).isInitialized()) {
							return false;
						}
					}
					for (int i = 0; i < getAdsCount(); i++) {
						if (!getAds(i).isInitialized()) {
							return false;
						}
					}
					return true;
				}
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {

				PlayRequest parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e) {
					parsedMessage = (PlayRequest) e.getUnfinishedMessage();
					throw e;
				}
				finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasCurrentTime() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public long getCurrentTime() {
				return currentTime_;
			}

			public Builder setCurrentTime(long value) {

				bitField0_ |= 0x00000001;
				currentTime_ = value;
				onChanged();
				return this;
			}

			public Builder clearCurrentTime() {

				bitField0_ = (bitField0_ & ~0x00000001);
				currentTime_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasPlayId() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public String getPlayId() {
				Object ref = playId_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					playId_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getPlayIdBytes() {
				Object ref = playId_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					playId_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setPlayId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				playId_ = value;
				onChanged();
				return this;
			}

			public Builder clearPlayId() {

				bitField0_ = (bitField0_ & ~0x00000002);
				playId_ = getDefaultInstance().getPlayId();
				onChanged();
				return this;
			}

			public Builder setPlayIdBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				playId_ = value;
				onChanged();
				return this;
			}

			public boolean hasAppId() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public String getAppId() {
				Object ref = appId_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					appId_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getAppIdBytes() {
				Object ref = appId_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					appId_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setAppId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				appId_ = value;
				onChanged();
				return this;
			}

			public Builder clearAppId() {

				bitField0_ = (bitField0_ & ~0x00000004);
				appId_ = getDefaultInstance().getAppId();
				onChanged();
				return this;
			}

			public Builder setAppIdBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				appId_ = value;
				onChanged();
				return this;
			}

			public boolean hasVid() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public String getVid() {
				Object ref = vid_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					vid_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getVidBytes() {
				Object ref = vid_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					vid_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setVid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				vid_ = value;
				onChanged();
				return this;
			}

			public Builder clearVid() {

				bitField0_ = (bitField0_ & ~0x00000008);
				vid_ = getDefaultInstance().getVid();
				onChanged();
				return this;
			}

			public Builder setVidBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				vid_ = value;
				onChanged();
				return this;
			}

			public boolean hasPushId() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			public String getPushId() {
				Object ref = pushId_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					pushId_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getPushIdBytes() {
				Object ref = pushId_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					pushId_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setPushId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				pushId_ = value;
				onChanged();
				return this;
			}

			public Builder clearPushId() {

				bitField0_ = (bitField0_ & ~0x00000010);
				pushId_ = getDefaultInstance().getPushId();
				onChanged();
				return this;
			}

			public Builder setPushIdBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				pushId_ = value;
				onChanged();
				return this;
			}

			private void ensurePropsIsMutable() {
				if (!((bitField0_ & 0x00000020) == 0x00000020)) {
					props_ = new ArrayList<Property>(props_);
					bitField0_ |= 0x00000020;
				}
			}

			public List<Property> getPropsList() {
				if (propsBuilder_ == null) {
					return Collections.unmodifiableList(props_);
				}
				else {
					return propsBuilder_.getMessageList();
				}
			}

			public int getPropsCount() {
				if (propsBuilder_ == null) {
					return props_.size();
				}
				else {
					return propsBuilder_.getCount();
				}
			}

			public Property getProps(int index) {
				if (propsBuilder_ == null) {
					return props_.get(index);
				}
				else {
					return propsBuilder_.getMessage(index);
				}
			}

			public Builder setProps(int index, Property value) {
				if (propsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensurePropsIsMutable();
					props_.set(index, value);
					onChanged();
				}
				else {
					propsBuilder_.setMessage(index, value);
				}
				return this;
			}

			public Builder setProps(int index, Property.Builder builderForValue) {
				if (propsBuilder_ == null) {
					ensurePropsIsMutable();
					props_.set(index, builderForValue.build());
					onChanged();
				}
				else {
					propsBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addProps(Property value) {
				if (propsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensurePropsIsMutable();
					props_.add(value);
					onChanged();
				}
				else {
					propsBuilder_.addMessage(value);
				}
				return this;
			}

			public Builder addProps(int index, Property value) {
				if (propsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensurePropsIsMutable();
					props_.add(index, value);
					onChanged();
				}
				else {
					propsBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addProps(Property.Builder builderForValue) {
				if (propsBuilder_ == null) {
					ensurePropsIsMutable();
					props_.add(builderForValue.build());
					onChanged();
				}
				else {
					propsBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addProps(int index, Property.Builder builderForValue) {
				if (propsBuilder_ == null) {
					ensurePropsIsMutable();
					props_.add(index, builderForValue.build());
					onChanged();
				}
				else {
					propsBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addAllProps(Iterable<? extends Property> values) {
				if (propsBuilder_ == null) {
					ensurePropsIsMutable();
					addAll(values, props_);
					onChanged();
				}
				else {
					propsBuilder_.addAllMessages(values);
				}
				return this;
			}

			public Builder clearProps() {
				if (propsBuilder_ == null) {
					props_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000020);
					onChanged();
				}
				else {
					propsBuilder_.clear();
				}
				return this;
			}

			public Builder removeProps(int index) {
				if (propsBuilder_ == null) {
					ensurePropsIsMutable();
					props_.remove(index);
					onChanged();
				}
				else {
					propsBuilder_.remove(index);
				}
				return this;
			}

			public Property.Builder getPropsBuilder(int index) {
				return getPropsFieldBuilder().getBuilder(index);
			}

			public PropertyOrBuilder getPropsOrBuilder(int index) {
				if (propsBuilder_ == null) {
					return props_.get(index);
				}
				else {
					return propsBuilder_.getMessageOrBuilder(index);
				}
			}

			public List<? extends PropertyOrBuilder> getPropsOrBuilderList() {
				if (propsBuilder_ != null) {
					return propsBuilder_.getMessageOrBuilderList();
				}
				else {
					return Collections.unmodifiableList(props_);
				}
			}

			public Property.Builder addPropsBuilder() {
				return getPropsFieldBuilder().addBuilder(Property.getDefaultInstance());
			}

			public Property.Builder addPropsBuilder(int index) {
				return getPropsFieldBuilder().addBuilder(index, Property.getDefaultInstance());
			}

			public List<Property.Builder> getPropsBuilderList() {
				return getPropsFieldBuilder().getBuilderList();
			}

			private RepeatedFieldBuilder<Property, Property.Builder, PropertyOrBuilder> getPropsFieldBuilder() {
				if (propsBuilder_ == null) {
					propsBuilder_ = new RepeatedFieldBuilder<Property, Property.Builder, PropertyOrBuilder>(props_, ((bitField0_ & 0x00000020) == 0x00000020), getParentForChildren(), isClean());
					props_ = null;
				}
				return propsBuilder_;
			}

			private void ensureActionsIsMutable() {
				if (!((bitField0_ & 0x00000040) == 0x00000040)) {
					actions_ = new ArrayList<Action>(actions_);
					bitField0_ |= 0x00000040;
				}
			}

			public List<Action> getActionsList() {
				if (actionsBuilder_ == null) {
					return Collections.unmodifiableList(actions_);
				}
				else {
					return actionsBuilder_.getMessageList();
				}
			}

			public int getActionsCount() {
				if (actionsBuilder_ == null) {
					return actions_.size();
				}
				else {
					return actionsBuilder_.getCount();
				}
			}

			public Action getActions(int index) {
				if (actionsBuilder_ == null) {
					return actions_.get(index);
				}
				else {
					return actionsBuilder_.getMessage(index);
				}
			}

			public Builder setActions(int index, Action value) {
				if (actionsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureActionsIsMutable();
					actions_.set(index, value);
					onChanged();
				}
				else {
					actionsBuilder_.setMessage(index, value);
				}
				return this;
			}

			public Builder setActions(int index, Action.Builder builderForValue) {
				if (actionsBuilder_ == null) {
					ensureActionsIsMutable();
					actions_.set(index, builderForValue.build());
					onChanged();
				}
				else {
					actionsBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addActions(Action value) {
				if (actionsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureActionsIsMutable();
					actions_.add(value);
					onChanged();
				}
				else {
					actionsBuilder_.addMessage(value);
				}
				return this;
			}

			public Builder addActions(int index, Action value) {
				if (actionsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureActionsIsMutable();
					actions_.add(index, value);
					onChanged();
				}
				else {
					actionsBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addActions(Action.Builder builderForValue) {
				if (actionsBuilder_ == null) {
					ensureActionsIsMutable();
					actions_.add(builderForValue.build());
					onChanged();
				}
				else {
					actionsBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addActions(int index, Action.Builder builderForValue) {
				if (actionsBuilder_ == null) {
					ensureActionsIsMutable();
					actions_.add(index, builderForValue.build());
					onChanged();
				}
				else {
					actionsBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addAllActions(Iterable<? extends Action> values) {
				if (actionsBuilder_ == null) {
					ensureActionsIsMutable();
					addAll(values, actions_);
					onChanged();
				}
				else {
					actionsBuilder_.addAllMessages(values);
				}
				return this;
			}

			public Builder clearActions() {
				if (actionsBuilder_ == null) {
					actions_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000040);
					onChanged();
				}
				else {
					actionsBuilder_.clear();
				}
				return this;
			}

			public Builder removeActions(int index) {
				if (actionsBuilder_ == null) {
					ensureActionsIsMutable();
					actions_.remove(index);
					onChanged();
				}
				else {
					actionsBuilder_.remove(index);
				}
				return this;
			}

			public Action.Builder getActionsBuilder(int index) {
				return getActionsFieldBuilder().getBuilder(index);
			}

			public ActionOrBuilder getActionsOrBuilder(int index) {
				if (actionsBuilder_ == null) {
					return actions_.get(index);
				}
				else {
					return actionsBuilder_.getMessageOrBuilder(index);
				}
			}

			public List<? extends ActionOrBuilder> getActionsOrBuilderList() {
				if (actionsBuilder_ != null) {
					return actionsBuilder_.getMessageOrBuilderList();
				}
				else {
					return Collections.unmodifiableList(actions_);
				}
			}

			public Action.Builder addActionsBuilder() {
				return getActionsFieldBuilder().addBuilder(Action.getDefaultInstance());
			}

			public Action.Builder addActionsBuilder(int index) {
				return getActionsFieldBuilder().addBuilder(index, Action.getDefaultInstance());
			}

			public List<Action.Builder> getActionsBuilderList() {
				return getActionsFieldBuilder().getBuilderList();
			}

			private RepeatedFieldBuilder<Action, Action.Builder, ActionOrBuilder> getActionsFieldBuilder() {
				if (actionsBuilder_ == null) {
					actionsBuilder_ = new RepeatedFieldBuilder<Action, Action.Builder, ActionOrBuilder>(actions_, ((bitField0_ & 0x00000040) == 0x00000040), getParentForChildren(), isClean());
					actions_ = null;
				}
				return actionsBuilder_;
			}

			public boolean hasStartId() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}

			public String getStartId() {
				Object ref = startId_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					startId_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getStartIdBytes() {
				Object ref = startId_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					startId_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setStartId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000080;
				startId_ = value;
				onChanged();
				return this;
			}

			public Builder clearStartId() {

				bitField0_ = (bitField0_ & ~0x00000080);
				startId_ = getDefaultInstance().getStartId();
				onChanged();
				return this;
			}

			public Builder setStartIdBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000080;
				startId_ = value;
				onChanged();
				return this;
			}

			public boolean hasWidgetId() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}

			public String getWidgetId() {
				Object ref = widgetId_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					widgetId_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getWidgetIdBytes() {
				Object ref = widgetId_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					widgetId_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setWidgetId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000100;
				widgetId_ = value;
				onChanged();
				return this;
			}

			public Builder clearWidgetId() {

				bitField0_ = (bitField0_ & ~0x00000100);
				widgetId_ = getDefaultInstance().getWidgetId();
				onChanged();
				return this;
			}

			public Builder setWidgetIdBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000100;
				widgetId_ = value;
				onChanged();
				return this;
			}

			public boolean hasCid() {
				return ((bitField0_ & 0x00000200) == 0x00000200);
			}

			public String getCid() {
				Object ref = cid_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					cid_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getCidBytes() {
				Object ref = cid_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					cid_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setCid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000200;
				cid_ = value;
				onChanged();
				return this;
			}

			public Builder clearCid() {

				bitField0_ = (bitField0_ & ~0x00000200);
				cid_ = getDefaultInstance().getCid();
				onChanged();
				return this;
			}

			public Builder setCidBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000200;
				cid_ = value;
				onChanged();
				return this;
			}

			public boolean hasUrl() {
				return ((bitField0_ & 0x00000400) == 0x00000400);
			}

			public String getUrl() {
				Object ref = url_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					url_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getUrlBytes() {
				Object ref = url_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					url_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setUrl(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000400;
				url_ = value;
				onChanged();
				return this;
			}

			public Builder clearUrl() {

				bitField0_ = (bitField0_ & ~0x00000400);
				url_ = getDefaultInstance().getUrl();
				onChanged();
				return this;
			}

			public Builder setUrlBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000400;
				url_ = value;
				onChanged();
				return this;
			}

			public boolean hasMmsid() {
				return ((bitField0_ & 0x00000800) == 0x00000800);
			}

			public String getMmsid() {
				Object ref = mmsid_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					mmsid_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getMmsidBytes() {
				Object ref = mmsid_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					mmsid_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setMmsid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000800;
				mmsid_ = value;
				onChanged();
				return this;
			}

			public Builder clearMmsid() {

				bitField0_ = (bitField0_ & ~0x00000800);
				mmsid_ = getDefaultInstance().getMmsid();
				onChanged();
				return this;
			}

			public Builder setMmsidBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000800;
				mmsid_ = value;
				onChanged();
				return this;
			}

			public boolean hasPid() {
				return ((bitField0_ & 0x00001000) == 0x00001000);
			}

			public String getPid() {
				Object ref = pid_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					pid_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getPidBytes() {
				Object ref = pid_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					pid_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setPid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00001000;
				pid_ = value;
				onChanged();
				return this;
			}

			public Builder clearPid() {

				bitField0_ = (bitField0_ & ~0x00001000);
				pid_ = getDefaultInstance().getPid();
				onChanged();
				return this;
			}

			public Builder setPidBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00001000;
				pid_ = value;
				onChanged();
				return this;
			}

			public boolean hasLength() {
				return ((bitField0_ & 0x00002000) == 0x00002000);
			}

			public int getLength() {
				return length_;
			}

			public Builder setLength(int value) {

				bitField0_ |= 0x00002000;
				length_ = value;
				onChanged();
				return this;
			}

			public Builder clearLength() {

				bitField0_ = (bitField0_ & ~0x00002000);
				length_ = 0;
				onChanged();
				return this;
			}

			public boolean hasType() {
				return ((bitField0_ & 0x00004000) == 0x00004000);
			}

			public String getType() {
				Object ref = type_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					type_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getTypeBytes() {
				Object ref = type_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					type_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setType(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00004000;
				type_ = value;
				onChanged();
				return this;
			}

			public Builder clearType() {

				bitField0_ = (bitField0_ & ~0x00004000);
				type_ = getDefaultInstance().getType();
				onChanged();
				return this;
			}

			public Builder setTypeBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00004000;
				type_ = value;
				onChanged();
				return this;
			}

			public boolean hasStream() {
				return ((bitField0_ & 0x00008000) == 0x00008000);
			}

			public String getStream() {
				Object ref = stream_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					stream_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getStreamBytes() {
				Object ref = stream_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					stream_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setStream(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00008000;
				stream_ = value;
				onChanged();
				return this;
			}

			public Builder clearStream() {

				bitField0_ = (bitField0_ & ~0x00008000);
				stream_ = getDefaultInstance().getStream();
				onChanged();
				return this;
			}

			public Builder setStreamBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00008000;
				stream_ = value;
				onChanged();
				return this;
			}

			public boolean hasFrom() {
				return ((bitField0_ & 0x00010000) == 0x00010000);
			}

			public String getFrom() {
				Object ref = from_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					from_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getFromBytes() {
				Object ref = from_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					from_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setFrom(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00010000;
				from_ = value;
				onChanged();
				return this;
			}

			public Builder clearFrom() {

				bitField0_ = (bitField0_ & ~0x00010000);
				from_ = getDefaultInstance().getFrom();
				onChanged();
				return this;
			}

			public Builder setFromBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00010000;
				from_ = value;
				onChanged();
				return this;
			}

			private void ensureAdsIsMutable() {
				if (!((bitField0_ & 0x00020000) == 0x00020000)) {
					ads_ = new ArrayList<Ad>(ads_);
					bitField0_ |= 0x00020000;
				}
			}

			public List<Ad> getAdsList() {
				if (adsBuilder_ == null) {
					return Collections.unmodifiableList(ads_);
				}
				else {
					return adsBuilder_.getMessageList();
				}
			}

			public int getAdsCount() {
				if (adsBuilder_ == null) {
					return ads_.size();
				}
				else {
					return adsBuilder_.getCount();
				}
			}

			public Ad getAds(int index) {
				if (adsBuilder_ == null) {
					return ads_.get(index);
				}
				else {
					return adsBuilder_.getMessage(index);
				}
			}

			public Builder setAds(int index, Ad value) {
				if (adsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureAdsIsMutable();
					ads_.set(index, value);
					onChanged();
				}
				else {
					adsBuilder_.setMessage(index, value);
				}
				return this;
			}

			public Builder setAds(int index, Ad.Builder builderForValue) {
				if (adsBuilder_ == null) {
					ensureAdsIsMutable();
					ads_.set(index, builderForValue.build());
					onChanged();
				}
				else {
					adsBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addAds(Ad value) {
				if (adsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureAdsIsMutable();
					ads_.add(value);
					onChanged();
				}
				else {
					adsBuilder_.addMessage(value);
				}
				return this;
			}

			public Builder addAds(int index, Ad value) {
				if (adsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureAdsIsMutable();
					ads_.add(index, value);
					onChanged();
				}
				else {
					adsBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addAds(Ad.Builder builderForValue) {
				if (adsBuilder_ == null) {
					ensureAdsIsMutable();
					ads_.add(builderForValue.build());
					onChanged();
				}
				else {
					adsBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addAds(int index, Ad.Builder builderForValue) {
				if (adsBuilder_ == null) {
					ensureAdsIsMutable();
					ads_.add(index, builderForValue.build());
					onChanged();
				}
				else {
					adsBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addAllAds(Iterable<? extends Ad> values) {
				if (adsBuilder_ == null) {
					ensureAdsIsMutable();
					addAll(values, ads_);
					onChanged();
				}
				else {
					adsBuilder_.addAllMessages(values);
				}
				return this;
			}

			public Builder clearAds() {
				if (adsBuilder_ == null) {
					ads_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00020000);
					onChanged();
				}
				else {
					adsBuilder_.clear();
				}
				return this;
			}

			public Builder removeAds(int index) {
				if (adsBuilder_ == null) {
					ensureAdsIsMutable();
					ads_.remove(index);
					onChanged();
				}
				else {
					adsBuilder_.remove(index);
				}
				return this;
			}

			public Ad.Builder getAdsBuilder(int index) {
				return getAdsFieldBuilder().getBuilder(index);
			}

			public AdOrBuilder getAdsOrBuilder(int index) {
				if (adsBuilder_ == null) {
					return ads_.get(index);
				}
				else {
					return adsBuilder_.getMessageOrBuilder(index);
				}
			}

			public List<? extends AdOrBuilder> getAdsOrBuilderList() {
				if (adsBuilder_ != null) {
					return adsBuilder_.getMessageOrBuilderList();
				}
				else {
					return Collections.unmodifiableList(ads_);
				}
			}

			public Ad.Builder addAdsBuilder() {
				return getAdsFieldBuilder().addBuilder(Ad.getDefaultInstance());
			}

			public Ad.Builder addAdsBuilder(int index) {
				return getAdsFieldBuilder().addBuilder(index, Ad.getDefaultInstance());
			}

			public List<Ad.Builder> getAdsBuilderList() {
				return getAdsFieldBuilder().getBuilderList();
			}

			private RepeatedFieldBuilder<Ad, Ad.Builder, AdOrBuilder> getAdsFieldBuilder() {
				if (adsBuilder_ == null) {
					adsBuilder_ = new RepeatedFieldBuilder<Ad, Ad.Builder, AdOrBuilder>(ads_, ((bitField0_ & 0x00020000) == 0x00020000), getParentForChildren(), isClean());
					ads_ = null;
				}
				return adsBuilder_;
			}

			public boolean hasHardwareType() {
				return ((bitField0_ & 0x00040000) == 0x00040000);
			}

			public String getHardwareType() {
				Object ref = hardwareType_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					hardwareType_ = s;
					return s;
				}
				else {
					return (String) ref;
				}
			}

			public ByteString getHardwareTypeBytes() {
				Object ref = hardwareType_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					hardwareType_ = b;
					return b;
				}
				else {
					return (ByteString) ref;
				}
			}

			public Builder setHardwareType(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00040000;
				hardwareType_ = value;
				onChanged();
				return this;
			}

			public Builder clearHardwareType() {

				bitField0_ = (bitField0_ & ~0x00040000);
				hardwareType_ = getDefaultInstance().getHardwareType();
				onChanged();
				return this;
			}

			public Builder setHardwareTypeBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00040000;
				hardwareType_ = value;
				onChanged();
				return this;
			}
		}
	}

	static {
		String[] descriptorData = { "\n" + "\u0011PlayRequest.proto\u0012\u0003msg\u001a" + "\u000fCommonMsg.proto\"\u0080"
				+ "\u0003\n" + "\u000bPlayRequest\u0012" + "\u0014\n" + "\f"
				+ "current_time\u0018\u0001 \u0002(\u0004\u0012" + "\u000f\n" + "\u0007"
				+ "play_id\u0018\u0002 \u0002(\t\u0012" + "\u000e\n" + "\u0006"
				+ "app_id\u0018\u0003 \u0001(\t\u0012" + "\u000b\n" + "\u0003"
				+ "vid\u0018\u0004 \u0001(\t\u0012" + "\u000f\n" + "\u0007"
				+ "push_id\u0018\u0005 \u0001(\t\u0012" + "&\n" + "\u0005"
				+ "props\u0018\u0006 \u0003(\u000b2\u0017.msg.CommonMsg.Property\u0012"
				+ "&\n" + "\u0007" + "actions\u0018"
				+ "\u0007 \u0003(\u000b2\u0015.msg.CommonMsg.Action\u0012" + "\u0010\n" + "\b"
				+ "start_id\u0018\b \u0001(\t\u0012" + "\u0011\n" + "\t"
				+ "widget_id\u0018\t \u0001(\t\u0012" + "\u000b\n" + "\u0003"
				+ "cid\u0018\n" + " \u0001(\t\u0012" + "\u000b\n" + "\u0003"
				+ "url\u0018\u000b" + " \u0001(\t\u0012\r\n" + "\u0005"
				+ "mmsid\u0018\f" + " \u0001(\t\u0012" + "\u000b\n" + "\u0003"
				+ "pid\u0018\r" + " \u0001(\t\u0012" + "\u000e\n" + "\u0006"
				+ "length\u0018\u000e" + " \u0001(\r\u0012" + "\f\n" + "\u0004"
				+ "type\u0018\u000f" + " \u0001(\t\u0012" + "\u000e\n" + "\u0006"
				+ "stream\u0018\u0010 \u0001(\t\u0012\f" + "\n" + "\u0004"
				+ "from\u0018\u0011" + " \u0001(\t\u0012\u001e\n" + "\u0003"
				+ "ads\u0018\u0012 \u0003(\u000b2\u0011.msg.CommonM"
				+ "sg.Ad\u0012\u0015\n" + "\r" + "hardware_type\u0018\u0013 \u0001(\t"
				+ "B.\n" + "\u001acom.letv.tracker.msg.protoB" + "\u0010PlayRequestProto" };
		InternalDescriptorAssigner assigner = new InternalDescriptorAssigner() {

			public ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {

				descriptor = root;
				PlayRequestProto.internal_static_msg_PlayRequest_descriptor = getDescriptor().getMessageTypes().get(0);
				PlayRequestProto.internal_static_msg_PlayRequest_fieldAccessorTable = new FieldAccessorTable(PlayRequestProto.internal_static_msg_PlayRequest_descriptor, new String[] { "CurrentTime", "PlayId", "AppId", "Vid", "PushId", "Props", "Actions", "StartId", "WidgetId", "Cid", "Url", "Mmsid", "Pid", "Length", "Type", "Stream", "From", "Ads", "HardwareType" });
				return null;
			}
		};
		FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[] { CommonMsgProto.getDescriptor() }, assigner);
	}

	private PlayRequestProto() {
	}

	private static FileDescriptor descriptor;

	public static FileDescriptor getDescriptor() {
		return descriptor;
	}
}
