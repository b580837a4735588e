package com.letv.tracker.msg.proto;

import com.google.protobuf.GeneratedMessage;

public final class EnvironmentRequestProto {

	public static final class EnvironmentRequest extends
			GeneratedMessage implements EnvironmentRequestOrBuilder {
		/**
		 * Presence and ownership bits: for scalar fields a set bit means "explicitly set", for
		 * repeated fields a set bit means "the list is a private mutable copy", not "non-empty".
		 */
		private int bitField0_;

		private java.util.List<CommonMsgProto.CommonMsg.SimCard> cards_;
		private Object routerUserId_;
		private boolean routerFirstActive_;
		private float routerTotalDisk_;
		private float routerUsedDisk_;
		private java.util.List<CommonMsgProto.CommonMsg.Summary> routerUserShare_;
		private java.util.List<CommonMsgProto.CommonMsg.Summary> routerDeviceList_;
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				EnvironmentRequestOrBuilder {
			/**
			 * Bit layout used by this builder: 0x00100000 cards copy, 0x00200000 routerUserId,
			 * 0x00400000 routerFirstActive, 0x00800000 routerTotalDisk, 0x01000000 routerUsedDisk,
			 * 0x02000000 routerUserShare copy, 0x04000000 routerDeviceList copy, 0x08000000
			 * deviceId. Reusing a bit for a new field would corrupt both.
			 */
			private int bitField0_;

			private java.util.List<CommonMsgProto.CommonMsg.SimCard> cards_ = java.util.Collections
					.emptyList();
			private com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.SimCard, CommonMsgProto.CommonMsg.SimCard.Builder, CommonMsgProto.CommonMsg.SimCardOrBuilder> cardsBuilder_;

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

			/**
			 * Holds either a String or a ByteString; each getter converts on demand and caches the
			 * converted form back here, so the field switches type between calls and must only be
			 * read through the getters.
			 */
			private Object routerUserId_ = "";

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

			private boolean routerFirstActive_;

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

			private float routerTotalDisk_;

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

			private float routerUsedDisk_;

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

			private java.util.List<CommonMsgProto.CommonMsg.Summary> routerUserShare_ = java.util.Collections
					.emptyList();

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

			private com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Summary, CommonMsgProto.CommonMsg.Summary.Builder, CommonMsgProto.CommonMsg.SummaryOrBuilder> routerUserShareBuilder_;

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

			private java.util.List<CommonMsgProto.CommonMsg.Summary> routerDeviceList_ = java.util.Collections
					.emptyList();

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

			private com.google.protobuf.RepeatedFieldBuilder<CommonMsgProto.CommonMsg.Summary, CommonMsgProto.CommonMsg.Summary.Builder, CommonMsgProto.CommonMsg.SummaryOrBuilder> routerDeviceListBuilder_;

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
		}
	}
}
