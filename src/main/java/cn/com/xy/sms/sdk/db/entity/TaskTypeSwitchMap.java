/*
 * Table mapping each PubinfoUploadType ordinal to a fixed case number from 1 to 5, so a switch
 * keeps stable cases even if the enum's order changes.
 */
package cn.com.xy.sms.sdk.db.entity;

final class TaskTypeSwitchMap {
   /**
    * The array is sized to the enum, and any ordinal not set below stays 0.
    */
   static final int[] $SwitchMap$cn$com$xy$sms$sdk$db$entity$PubinfoUploadType = new int[PubinfoUploadType.values().length];

   static {
      // A NoSuchFieldError for a missing constant is swallowed, leaving its slot at 0 instead of
      // failing class setup.
      try {
         $SwitchMap$cn$com$xy$sms$sdk$db$entity$PubinfoUploadType[PubinfoUploadType.UPDATE_PUBINFO.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$cn$com$xy$sms$sdk$db$entity$PubinfoUploadType[PubinfoUploadType.UPLOAD_PUBINFO_SIGN_NEW.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$cn$com$xy$sms$sdk$db$entity$PubinfoUploadType[PubinfoUploadType.UPLOAD_PUBINFO_SIGN.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$cn$com$xy$sms$sdk$db$entity$PubinfoUploadType[PubinfoUploadType.UPLOAD_PUBINFO_CMD.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$cn$com$xy$sms$sdk$db$entity$PubinfoUploadType[PubinfoUploadType.UPLOAD_SHARD.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

   }
}
