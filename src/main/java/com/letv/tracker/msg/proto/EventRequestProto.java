/*
 * Defines the wire message that carries one tracked event, with a required timestamp and app id,
 * optional string fields and a repeated list of Property records from CommonMsgProto. The
 * immutable EventRequest is filled either by its parsing constructor, reached through PARSER and
 * the static parseFrom helpers, or by a Builder whose buildPartial copies its fields across. Each
 * side keeps presence in a private bit mask, and the Builder's mask is shifted by one slot from
 * the message's because the Builder also spends a bit on props list ownership. A static block
 * builds the schema descriptor and field accessor table that the reflective methods of both
 * classes read.
 */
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
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holder class that is never instantiated; it owns the schema descriptor for this message and
 * nests the message, its builder and their shared read interface.
 */
public final class EventRequestProto {
  private EventRequestProto() {}
  /**
   * Declares no extensions, so nothing is added to the registry passed in.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by EventRequest and its Builder, so callers can read either one the same
   * way.
   */
  public interface EventRequestOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    /**
     * Each scalar field has a has method that reports whether it was set or parsed, and a getter
     * that returns the default when it was not.
     */
    boolean hasCurrentTime();
    long getCurrentTime();
    
    boolean hasAppId();
    /**
     * String fields come in pairs: the String getter decodes UTF-8, and the Bytes getter returns
     * the raw encoded form that is written to the wire.
     */
    String getAppId();
    ByteString
        getAppIdBytes();
    
    boolean hasEventId();
    String getEventId();
    ByteString
        getEventIdBytes();
    
    boolean hasPushId();
    String getPushId();
    ByteString
        getPushIdBytes();
    
    /**
     * The repeated props field has no has method; an absent list is simply empty.
     */
    List<CommonMsgProto.CommonMsg.Property> 
        getPropsList();
    
    CommonMsgProto.CommonMsg.Property getProps(int index);
    
    int getPropsCount();
    
    List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> 
        getPropsOrBuilderList();
    
    CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(
        int index);
    
    boolean hasStartId();
    String getStartId();
    ByteString
        getStartIdBytes();
    
    boolean hasWidgetId();
    String getWidgetId();
    ByteString
        getWidgetIdBytes();
    
    boolean hasResult();
    String getResult();
    ByteString
        getResultBytes();
    
    boolean hasHardwareType();
    String getHardwareType();
    ByteString
        getHardwareTypeBytes();
  }
  /**
   * Immutable message; after construction only the lazily cached String and ByteString forms of
   * its string fields and the memoized size and init flags change.
   */
  public static final class EventRequest extends
      com.google.protobuf.GeneratedMessage
      implements EventRequestOrBuilder {
    /**
     * Used by buildPartial, which then assigns every field and the presence mask directly on the
     * result.
     */
    private EventRequest(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Builds the shared default instance without touching its fields; the static block then calls
     * initFields to give it empty values.
     */
    private EventRequest(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }
    
    /**
     * Every unset-field getter in the Builder's clear methods reads its empty value from this
     * instance.
     */
    private static final EventRequest defaultInstance;
    public static EventRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public EventRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Holds tags this code does not recognise, so that re-serializing a parsed message keeps them.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses fields one tag at a time until end of input; a field that appears twice keeps the
     * last value, while props entries accumulate in order.
     */
    private EventRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets defaults first so that fields missing from the input read as 0, empty string or an
      // empty list.
      initFields();
      // Local flag recording whether props_ has been replaced by a fresh ArrayList in this parse;
      // it is separate from bitField0_ because props has no presence bit in the message.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left by three, ORed with the wire type; for example
          // field 2 with length-delimited type 2 gives 2 << 3 | 2 = 18.
          int tag = input.readTag();
          switch (tag) {
            // A zero tag means the input is exhausted.
            case 0:
              done = true;
              break;
            // Unknown tags are kept in the unknown field set; parseUnknownField returns false on
            // an end-group tag, which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 as a varint, read as an unsigned 64-bit number into a signed long.
            case 8: {
              bitField0_ |= 0x00000001;
              currentTime_ = input.readUInt64();
              break;
            }
            // String fields are stored as raw bytes here and only decoded to String when a getter
            // asks, so parsing never fails on bad UTF-8.
            case 18: {
              bitField0_ |= 0x00000002;
              appId_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              eventId_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              pushId_ = input.readBytes();
              break;
            }
            // Tag 42 is field 5; the first entry swaps the shared empty default list for an
            // ArrayList, and each entry is parsed as a nested Property message.
            case 42: {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                props_ = new ArrayList<CommonMsgProto.CommonMsg.Property>();
                mutable_bitField0_ |= 0x00000010;
              }
              props_.add(input.readMessage(CommonMsgProto.CommonMsg.Property.PARSER, extensionRegistry));
              break;
            }
            // In the message mask bit 0x10 belongs to startId, since props takes no presence bit
            // here; the Builder uses 0x20 for the same field.
            case 50: {
              bitField0_ |= 0x00000010;
              startId_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000020;
              widgetId_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000040;
              result_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000080;
              hardwareType_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so callers such as Builder.mergeFrom can still
        // recover what was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is rewrapped so that callers see only
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs even after an error, so the list handed out with an unfinished message is already
        // read-only and the unknown fields are set.
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          props_ = java.util.Collections.unmodifiableList(props_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return EventRequestProto.internal_static_msg_EventRequest_descriptor;
    }
    
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return EventRequestProto.internal_static_msg_EventRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              EventRequest.class, Builder.class);
    }
    
    /**
     * Every static parseFrom and parseDelimitedFrom method delegates to this parser, which calls
     * the parsing constructor above.
     */
    public static Parser<EventRequest> PARSER =
        new AbstractParser<EventRequest>() {
      public EventRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EventRequest(input, extensionRegistry);
      }
    };
    
    @Override
    public Parser<EventRequest> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence mask for the message: 0x01 currentTime, 0x02 appId, 0x04 eventId, 0x08 pushId, 0x10
     * startId, 0x20 widgetId, 0x40 result, 0x80 hardwareType.
     */
    private int bitField0_;
    public static final int CURRENT_TIME_FIELD_NUMBER = 1;
    private long currentTime_;
    
    public boolean hasCurrentTime() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    
    public long getCurrentTime() {
      return currentTime_;
    }
    
    public static final int APP_ID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString, whichever form was last produced; the getters convert
     * and cache on demand.
     */
    private Object appId_;
    
    public boolean hasAppId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    
    /**
     * Decodes the bytes every call, but caches the String only when the bytes are valid UTF-8, so
     * invalid input keeps its original bytes for re-serialization.
     */
    public String getAppId() {
      Object ref = appId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          appId_ = s;
        }
        return s;
      }
    }
    
    /**
     * Encodes a String value once and caches the ByteString, so repeated writeTo or
     * getSerializedSize calls do not re-encode.
     */
    public ByteString
        getAppIdBytes() {
      Object ref = appId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        appId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int EVENT_ID_FIELD_NUMBER = 3;
    private Object eventId_;
    
    /**
     * Optional field; false means eventId was neither parsed nor set, and getEventId then returns
     * the empty string.
     */
    public boolean hasEventId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    
    /**
     * Same decode and cache rule as getAppId: an invalid UTF-8 value is decoded again on each
     * call.
     */
    public String getEventId() {
      Object ref = eventId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          eventId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getEventIdBytes() {
      Object ref = eventId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        eventId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int PUSH_ID_FIELD_NUMBER = 4;
    private Object pushId_;
    
    public boolean hasPushId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    
    public String getPushId() {
      Object ref = pushId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          pushId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getPushIdBytes() {
      Object ref = pushId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        pushId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int PROPS_FIELD_NUMBER = 5;
    /**
     * After parsing or building this is either an empty list or a read-only wrapper, so the list
     * getters hand it out without copying.
     */
    private List<CommonMsgProto.CommonMsg.Property> props_;
    
    public List<CommonMsgProto.CommonMsg.Property> getPropsList() {
      return props_;
    }
    
    public List<? extends CommonMsgProto.CommonMsg.PropertyOrBuilder> 
        getPropsOrBuilderList() {
      return props_;
    }
    
    /**
     * Counts entries only; with no has bit, a count of zero is the sole sign that props is absent.
     */
    public int getPropsCount() {
      return props_.size();
    }
    
    public CommonMsgProto.CommonMsg.Property getProps(int index) {
      return props_.get(index);
    }
    
    public CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(
        int index) {
      return props_.get(index);
    }
    
    public static final int START_ID_FIELD_NUMBER = 6;
    private Object startId_;
    
    public boolean hasStartId() {
      // Reads bit 0x10, which in the message means startId; buildPartial moves the Builder's 0x20
      // bit here.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    
    public String getStartId() {
      Object ref = startId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          startId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getStartIdBytes() {
      Object ref = startId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        startId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int WIDGET_ID_FIELD_NUMBER = 7;
    private Object widgetId_;
    
    public boolean hasWidgetId() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    
    public String getWidgetId() {
      Object ref = widgetId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          widgetId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getWidgetIdBytes() {
      Object ref = widgetId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        widgetId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int RESULT_FIELD_NUMBER = 8;
    private Object result_;
    
    public boolean hasResult() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    
    /**
     * Optional result value; when absent it reads as the empty string that initFields stored.
     */
    public String getResult() {
      Object ref = result_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          result_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getResultBytes() {
      Object ref = result_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        result_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int HARDWARE_TYPE_FIELD_NUMBER = 9;
    private Object hardwareType_;
    
    public boolean hasHardwareType() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    
    /**
     * Last string field; its presence bit 0x80 is the highest one used in the message mask.
     */
    public String getHardwareType() {
      Object ref = hardwareType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          hardwareType_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getHardwareTypeBytes() {
      Object ref = hardwareType_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        hardwareType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Defaults shared by the parsing constructor and the default instance; strings start as String
     * so the Bytes getters encode them on first use.
     */
    private void initFields() {
      currentTime_ = 0L;
      appId_ = "";
      eventId_ = "";
      pushId_ = "";
      props_ = java.util.Collections.emptyList();
      startId_ = "";
      widgetId_ = "";
      result_ = "";
      hardwareType_ = "";
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false and 1 true; safe to keep because
     * the message's fields do not change.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * A message is complete only when currentTime and appId are both present and every Property
     * reports itself initialized.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasCurrentTime()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAppId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // One incomplete nested Property makes the whole request incomplete; an empty props list
      // passes.
      for (int i = 0; i < getPropsCount(); i++) {
        if (!getProps(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes fields in ascending field-number order, with only present fields written, then any
     * preserved unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the sizes first; nested Property messages need their lengths known
      // before their length-prefixed bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt64(1, currentTime_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getAppIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getEventIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getPushIdBytes());
      }
      // Each Property is written as its own field 5 record, in list order, so a reader rebuilds
      // the same order.
      for (int i = 0; i < props_.size(); i++) {
        output.writeMessage(5, props_.get(i));
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(6, getStartIdBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(7, getWidgetIdBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(8, getResultBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(9, getHardwareTypeBytes());
      }
      // Unknown fields go last, so data kept from parsing survives a round trip unchanged.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not computed; the message's fields do not change, so the value stays
     * valid once set.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums tag, length and payload sizes for each present field; for example an appId of "ab" adds
     * one tag byte, one length byte and two payload bytes, four in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt64Size(1, currentTime_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getAppIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getEventIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getPushIdBytes());
      }
      for (int i = 0; i < props_.size(); i++) {
        // Each Property costs its tag, a varint length prefix and its own serialized size.
        size += CodedOutputStream
          .computeMessageSize(5, props_.get(i));
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(6, getStartIdBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(7, getWidgetIdBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeBytesSize(8, getResultBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeBytesSize(9, getHardwareTypeBytes());
      }
      // Preserved unknown fields count toward the total so that writeTo and this size agree.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fixed serial version for Java serialization, which goes through writeReplace.
     */
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses a complete message; PARSER checks the required fields and throws if currentTime or
     * appId is missing.
     */
    public static EventRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static EventRequest parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EventRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static EventRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EventRequest parseFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static EventRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * share one stream.
     */
    public static EventRequest parseDelimitedFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static EventRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static EventRequest parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static EventRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * Builders start from the defaults; every has method is false until a setter runs.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields the prototype has set, plus its props and unknown fields.
     */
    public static Builder newBuilder(EventRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used when this message is nested in another builder, so that edits here notify that parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    /**
     * Mutable counterpart whose field names match the message's; unlike the message it marks props
     * ownership in its own mask, so most presence bits sit one position higher.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
        implements EventRequestOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return EventRequestProto.internal_static_msg_EventRequest_descriptor;
      }
      
      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return EventRequestProto.internal_static_msg_EventRequest_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                EventRequest.class, Builder.class);
      }
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library forces field builders, props switches at once to the RepeatedFieldBuilder
       * mode instead of on first nested-builder access.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getPropsFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field and its presence bit; props is reset through whichever storage mode is
       * active.
       */
      public Builder clear() {
        super.clear();
        currentTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        appId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        eventId_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        pushId_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        // In list mode props gets the shared empty list again and loses its ownership bit, so the
        // next add copies it before writing.
        if (propsBuilder_ == null) {
          props_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
        } else {
          propsBuilder_.clear();
        }
        startId_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        widgetId_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        result_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        hardwareType_ = "";
        // Builder bit 0x100 belongs to hardwareType, one above the message's 0x80.
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }
      
      /**
       * Snapshots the current state via buildPartial and merges it into a fresh builder, so the
       * clone keeps no reference to this builder's mutable list.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return EventRequestProto.internal_static_msg_EventRequest_descriptor;
      }
      
      public EventRequest getDefaultInstanceForType() {
        return EventRequest.getDefaultInstance();
      }
      
      /**
       * Same as buildPartial but throws when currentTime, appId or a nested Property is missing.
       */
      public EventRequest build() {
        EventRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies values into a new message and translates presence bits; it never checks required
       * fields.
       */
      public EventRequest buildPartial() {
        EventRequest result = new EventRequest(this);
        // from_ is the builder mask and to_ is the message mask; bits below 0x10 keep their
        // position.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.currentTime_ = currentTime_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.appId_ = appId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.eventId_ = eventId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.pushId_ = pushId_;
        // In list mode the list becomes read-only and its ownership bit is cleared, so the built
        // message and this builder share it and the next builder edit copies first.
        if (propsBuilder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010)) {
            props_ = java.util.Collections.unmodifiableList(props_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.props_ = props_;
        } else {
          // In field-builder mode the RepeatedFieldBuilder produces the list for the message.
          result.props_ = propsBuilder_.build();
        }
        // Remaps the higher fields down one slot: builder 0x20 becomes 0x10 for startId, 0x40
        // becomes 0x20, 0x80 becomes 0x40 and 0x100 becomes 0x80.
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000010;
        }
        result.startId_ = startId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000020;
        }
        result.widgetId_ = widgetId_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000040;
        }
        result.result_ = result_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000080;
        }
        result.hardwareType_ = hardwareType_;
        // Only bits for fields marked present are copied, so defaults carried across stay
        // unmarked.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Takes the typed path for EventRequest and falls back to reflective field-by-field merging
       * for any other message type.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof EventRequest) {
          return mergeFrom((EventRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites each field the other message has set and appends its props to this builder's
       * list.
       */
      public Builder mergeFrom(EventRequest other) {
        // Merging the default instance would change nothing, so it returns at once.
        if (other == EventRequest.getDefaultInstance()) return this;
        if (other.hasCurrentTime()) {
          setCurrentTime(other.getCurrentTime());
        }
        if (other.hasAppId()) {
          bitField0_ |= 0x00000002;
          // Copies the stored object, String or ByteString, without converting it.
          appId_ = other.appId_;
          onChanged();
        }
        if (other.hasEventId()) {
          bitField0_ |= 0x00000004;
          eventId_ = other.eventId_;
          onChanged();
        }
        if (other.hasPushId()) {
          bitField0_ |= 0x00000008;
          pushId_ = other.pushId_;
          onChanged();
        }
        if (propsBuilder_ == null) {
          if (!other.props_.isEmpty()) {
            // When this list is empty it adopts the other message's read-only list without copying
            // and clears the ownership bit, so a later add copies first.
            if (props_.isEmpty()) {
              props_ = other.props_;
              bitField0_ = (bitField0_ & ~0x00000010);
            } else {
              // Otherwise this builder copies the list if it does not own it yet, then appends the
              // other entries after its own.
              ensurePropsIsMutable();
              props_.addAll(other.props_);
            }
            onChanged();
          }
        } else {
          if (!other.props_.isEmpty()) {
            // An empty field builder is dropped and the other list adopted as in list mode, and
            // then is recreated only when the library forces field builders.
            if (propsBuilder_.isEmpty()) {
              propsBuilder_.dispose();
              propsBuilder_ = null;
              props_ = other.props_;
              bitField0_ = (bitField0_ & ~0x00000010);
              propsBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getPropsFieldBuilder() : null;
            } else {
              propsBuilder_.addAllMessages(other.props_);
            }
          }
        }
        if (other.hasStartId()) {
          bitField0_ |= 0x00000020;
          startId_ = other.startId_;
          onChanged();
        }
        if (other.hasWidgetId()) {
          bitField0_ |= 0x00000040;
          widgetId_ = other.widgetId_;
          onChanged();
        }
        if (other.hasResult()) {
          bitField0_ |= 0x00000080;
          result_ = other.result_;
          onChanged();
        }
        if (other.hasHardwareType()) {
          bitField0_ |= 0x00000100;
          hardwareType_ = other.hardwareType_;
          onChanged();
        }
        // Unknown fields from both sides are combined rather than replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Same rules as the message's isInitialized, but it is not cached because the builder can
       * still change.
       */
      public final boolean isInitialized() {
        if (!hasCurrentTime()) {
          
          return false;
        }
        if (!hasAppId()) {
          
          return false;
        }
        for (int i = 0; i < getPropsCount(); i++) {
          if (!getProps(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses into a temporary message and merges it; on a parse error whatever was read before
       * the failure is still merged before the exception is rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        EventRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The unfinished message is the one attached by the parsing constructor's catch blocks.
          parsedMessage = (EventRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence mask: 0x01 to 0x08 as in the message, 0x10 means this builder owns a
       * mutable props list, then 0x20 startId, 0x40 widgetId, 0x80 result and 0x100 hardwareType.
       */
      private int bitField0_;
      
      private long currentTime_ ;
      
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
      
      private Object appId_ = "";
      
      public boolean hasAppId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      /**
       * Unlike the message getter, this caches the decoded String even when the bytes are not
       * valid UTF-8.
       */
      public String getAppId() {
        Object ref = appId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          appId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getAppIdBytes() {
        Object ref = appId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          appId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Null is rejected; an empty string is accepted and still marks appId present, which
       * satisfies the required-field check.
       */
      public Builder setAppId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        appId_ = value;
        onChanged();
        return this;
      }
      
      /**
       * Clears presence and restores the empty default read from the default instance.
       */
      public Builder clearAppId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        appId_ = getDefaultInstance().getAppId();
        onChanged();
        return this;
      }
      
      /**
       * Stores the bytes without validating UTF-8; getAppId decodes them only when called.
       */
      public Builder setAppIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        appId_ = value;
        onChanged();
        return this;
      }
      
      private Object eventId_ = "";
      
      public boolean hasEventId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      public String getEventId() {
        Object ref = eventId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          eventId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getEventIdBytes() {
        Object ref = eventId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          eventId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      public Builder setEventId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        eventId_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearEventId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        eventId_ = getDefaultInstance().getEventId();
        onChanged();
        return this;
      }
      
      public Builder setEventIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        eventId_ = value;
        onChanged();
        return this;
      }
      
      private Object pushId_ = "";
      
      public boolean hasPushId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      
      public String getPushId() {
        Object ref = pushId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          pushId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getPushIdBytes() {
        Object ref = pushId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          pushId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      public Builder setPushId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        pushId_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearPushId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        pushId_ = getDefaultInstance().getPushId();
        onChanged();
        return this;
      }
      
      public Builder setPushIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        pushId_ = value;
        onChanged();
        return this;
      }
      
      private List<CommonMsgProto.CommonMsg.Property> props_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: a shared or read-only props list is copied into a new ArrayList once, and
       * bit 0x10 records that this builder now owns it.
       */
      private void ensurePropsIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          props_ = new ArrayList<CommonMsgProto.CommonMsg.Property>(props_);
          bitField0_ |= 0x00000010;
         }
      }
      
      /**
       * Null until a nested builder is requested; once created it holds the props and props_ is
       * set to null.
       */
      private RepeatedFieldBuilder<
          CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> propsBuilder_;
      
      /**
       * In list mode returns a read-only wrapper so callers cannot bypass ensurePropsIsMutable.
       */
      public List<CommonMsgProto.CommonMsg.Property> getPropsList() {
        if (propsBuilder_ == null) {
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
      
      /**
       * Replaces the entry at index; an index outside 0 to count minus 1 fails with the list's
       * index exception.
       */
      public Builder setProps(
          int index, CommonMsgProto.CommonMsg.Property value) {
        if (propsBuilder_ == null) {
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
      
      /**
       * Builds the given builder at call time, so later changes to that builder do not reach this
       * list.
       */
      public Builder setProps(
          int index, CommonMsgProto.CommonMsg.Property.Builder builderForValue) {
        if (propsBuilder_ == null) {
          ensurePropsIsMutable();
          props_.set(index, builderForValue.build());
          onChanged();
        } else {
          propsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      
      /**
       * Appends to the end; null is rejected in list mode before the list is copied.
       */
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
      
      /**
       * Appends every element in iteration order after ensuring this builder owns the list.
       */
      public Builder addAllProps(
          Iterable<? extends CommonMsgProto.CommonMsg.Property> values) {
        if (propsBuilder_ == null) {
          ensurePropsIsMutable();
          super.addAll(values, props_);
          onChanged();
        } else {
          propsBuilder_.addAllMessages(values);
        }
        return this;
      }
      
      /**
       * In list mode returns to the shared empty list and clears the ownership bit rather than
       * emptying the owned list in place.
       */
      public Builder clearProps() {
        if (propsBuilder_ == null) {
          props_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
          onChanged();
        } else {
          propsBuilder_.clear();
        }
        return this;
      }
      
      /**
       * Removes by position and shifts later entries down.
       */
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
       * Forces field-builder mode, so edits to the returned builder show up in this builder's
       * props from then on.
       */
      public CommonMsgProto.CommonMsg.Property.Builder getPropsBuilder(
          int index) {
        return getPropsFieldBuilder().getBuilder(index);
      }
      
      public CommonMsgProto.CommonMsg.PropertyOrBuilder getPropsOrBuilder(
          int index) {
        if (propsBuilder_ == null) {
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
       * Appends a new entry that starts as Property's default instance and returns its builder for
       * editing in place.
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
      /**
       * Switches props from list mode to field-builder mode on first call and keeps it there.
       */
      private RepeatedFieldBuilder<
          CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder> 
          getPropsFieldBuilder() {
        if (propsBuilder_ == null) {
          // The ownership flag tells the field builder whether it may change props_ in place or
          // must copy it first; isClean reports whether changes have been made since the last
          // build.
          propsBuilder_ = new RepeatedFieldBuilder<
              CommonMsgProto.CommonMsg.Property, CommonMsgProto.CommonMsg.Property.Builder, CommonMsgProto.CommonMsg.PropertyOrBuilder>(
                  props_,
                  ((bitField0_ & 0x00000010) == 0x00000010),
                  getParentForChildren(),
                  isClean());
          // Nulling props_ ensures that all later reads and writes go through propsBuilder_.
          props_ = null;
        }
        return propsBuilder_;
      }
      
      private Object startId_ = "";
      
      /**
       * Builder bit 0x20; buildPartial maps it to the message's 0x10.
       */
      public boolean hasStartId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      
      public String getStartId() {
        Object ref = startId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          startId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getStartIdBytes() {
        Object ref = startId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          startId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Sets startId and its builder bit 0x20; an empty string still counts as present.
       */
      public Builder setStartId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        startId_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearStartId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        startId_ = getDefaultInstance().getStartId();
        onChanged();
        return this;
      }
      
      public Builder setStartIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        startId_ = value;
        onChanged();
        return this;
      }
      
      private Object widgetId_ = "";
      
      public boolean hasWidgetId() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      
      public String getWidgetId() {
        Object ref = widgetId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          widgetId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getWidgetIdBytes() {
        Object ref = widgetId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          widgetId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      public Builder setWidgetId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        widgetId_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearWidgetId() {
        bitField0_ = (bitField0_ & ~0x00000040);
        widgetId_ = getDefaultInstance().getWidgetId();
        onChanged();
        return this;
      }
      
      public Builder setWidgetIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        widgetId_ = value;
        onChanged();
        return this;
      }
      
      private Object result_ = "";
      
      public boolean hasResult() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      
      public String getResult() {
        Object ref = result_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          result_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getResultBytes() {
        Object ref = result_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          result_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      public Builder setResult(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        result_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearResult() {
        bitField0_ = (bitField0_ & ~0x00000080);
        result_ = getDefaultInstance().getResult();
        onChanged();
        return this;
      }
      
      public Builder setResultBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        result_ = value;
        onChanged();
        return this;
      }
      
      private Object hardwareType_ = "";
      
      public boolean hasHardwareType() {
        // Builder bit 0x100, the highest in the builder mask; buildPartial maps it to 0x80.
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      
      public String getHardwareType() {
        Object ref = hardwareType_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          hardwareType_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getHardwareTypeBytes() {
        Object ref = hardwareType_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          hardwareType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Last setter; like the others it returns this builder so calls can be chained.
       */
      public Builder setHardwareType(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        hardwareType_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearHardwareType() {
        bitField0_ = (bitField0_ & ~0x00000100);
        hardwareType_ = getDefaultInstance().getHardwareType();
        onChanged();
        return this;
      }
      
      public Builder setHardwareTypeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        hardwareType_ = value;
        onChanged();
        return this;
      }
      
    }
    
    static {
      // Built with the no-init constructor, then given empty defaults; its presence mask stays
      // zero, so every has method returns false on it.
      defaultInstance = new EventRequest(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Filled in by the assigner in the static block below; both the message and the builder read
   * them for reflection.
   */
  private static Descriptors.Descriptor
    internal_static_msg_EventRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable internal_static_msg_EventRequest_fieldAccessorTable;
  
  /**
   * File-level descriptor; CommonMsgProto's descriptor must build first because this schema refers
   * to its Property type.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema, split into string pieces and decoded by the protobuf runtime.
    String[] descriptorData = {
      "\n\022EventRequest.proto\022\003msg\032\017CommonMsg.prot" +
      "o\"\313\001\n\014EventRequest\022\024\n\014current_time\030\001 \002(\004" +
      "\022\016\n\006app_id\030\002 \002(\t\022\020\n\010event_id\030\003 \001(\t\022\017\n\007pu" +
      "sh_id\030\004 \001(\t\022&\n\005props\030\005 \003(\0132\027.msg.CommonM" +
      "sg.Property\022\020\n\010start_id\030\006 \001(\t\022\021\n\twidget_" +
      "id\030\007 \001(\t\022\016\n\006result\030\010 \001(\t\022\025\n\rhardware_ty" +
      "pe\030\t \001(\tB/\n\032com.letv.tracker.msg.protoB\021" +
      "EventRequestProto"
    };
    // Callback run once the file descriptor is built; it stores the root and derives the message
    // descriptor and accessor table.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            // This schema holds a single message type, so index 0 is EventRequest.
            internal_static_msg_EventRequest_descriptor =
              getDescriptor().getMessageTypes().get(0);
            // Names are given in field order and must match the getter and setter suffixes, since
            // the table finds those methods by name.
            internal_static_msg_EventRequest_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_msg_EventRequest_descriptor,
                new String[] { "CurrentTime", "AppId", "EventId", "PushId", "Props", "StartId", "WidgetId", "Result", "HardwareType", });
            return null;
          }
        };
    // Parses the schema, links it to CommonMsgProto's descriptor and then calls the assigner
    // above.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          CommonMsgProto.getDescriptor(),
        }, assigner);
  }
  
}
