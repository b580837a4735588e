package com.letv.tracker.msg.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EnvironmentRequestProto {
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
  public static final class EnvironmentRequest extends
      GeneratedMessage
      implements EnvironmentRequestOrBuilder {
    private int bitField0_;
    private java.lang.Object deviceId_;
    private List<CommonMsgProto.CommonMsg.Property> props_;

    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements EnvironmentRequestOrBuilder {
      private int bitField0_;
      
      private java.lang.Object deviceId_ = "";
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
      
      private List<CommonMsgProto.CommonMsg.Property> props_ =
        java.util.Collections.emptyList();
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
      
      private RepeatedFieldBuilder<
          CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> propsBuilder_;
      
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
}
