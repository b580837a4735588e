package com.letv.tracker.msg.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class EnvironmentRequestProto {

	public static final class EnvironmentRequest extends
			GeneratedMessage implements
			EnvironmentRequestOrBuilder {
		/**
		 * Presence bits for the optional singular fields, one bit per field in field-number order:
		 * bit 0x1 is startId (field 1), 0x20 is buildVersion (field 6), and 0x01000000 is deviceId
		 * (field 28). Repeated fields such as cards, routerUserShare, routerDeviceList and props
		 * have no bit.
		 */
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
		 * Cached result of isInitialized: -1 means not yet computed, 0 means false, 1 means true.
		 * The message is immutable, so the answer never changes once stored.
		 */
		private byte memoizedIsInitialized = -1;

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
		
	}
	
}
