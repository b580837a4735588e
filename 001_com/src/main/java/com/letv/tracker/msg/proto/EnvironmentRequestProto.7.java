package com.letv.tracker.msg.proto;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.SimCard;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.SimCardOrBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Version;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.VersionOrBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EnvironmentRequestProto
{
    public static final class EnvironmentRequest extends GeneratedMessage
            implements EnvironmentRequestOrBuilder
    {
        private int bitField0_;
        private Version osVersion_;
        private Version kernelVersion_;
        private Version uiVersion_;
        private Object networkType_;
        private Object ipAddress_;
        private float bandWidth_;
        private Object location_;
        private int batteryStatus_;
        private List<SimCard> cards_;
        
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements EnvironmentRequestOrBuilder
        {
            private int bitField0_;
            private Version osVersion_ = Version.getDefaultInstance();
            private SingleFieldBuilder<Version, Version.Builder, VersionOrBuilder> osVersionBuilder_;
            private Version kernelVersion_ = Version.getDefaultInstance();
            private SingleFieldBuilder<Version, Version.Builder, VersionOrBuilder> kernelVersionBuilder_;
            private Version uiVersion_ = Version.getDefaultInstance();
            private SingleFieldBuilder<Version, Version.Builder, VersionOrBuilder> uiVersionBuilder_;
            private Object networkType_ = "";
            private Object ipAddress_ = "";
            private float bandWidth_;
            private Object location_ = "";
            private int batteryStatus_;
            private List<SimCard> cards_ = Collections.emptyList();
            private RepeatedFieldBuilder<SimCard, SimCard.Builder, SimCardOrBuilder> cardsBuilder_;
            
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
                return (Version.Builder)this.getOsVersionFieldBuilder().getBuilder();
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
                return (Version.Builder)this.getKernelVersionFieldBuilder().getBuilder();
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
                return (Version.Builder) this.getUiVersionFieldBuilder().getBuilder();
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
                return (SimCard.Builder)this.getCardsFieldBuilder().getBuilder(n);
            }
        }
    }
}
