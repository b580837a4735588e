/*
 * Turns the tracker's device, version and action beans into protobuf request messages, and adds
 * shared context properties to requests before they are sent. The small builders map SimCard,
 * Version and Action beans onto CommonMsg sub-messages. build reuses them to flatten a whole
 * Environment into one EnvironmentRequest, storing most readings as key/value Property entries.
 * Each addAgnesFields overload copies a finished request with toBuilder, appends either identity,
 * device, network and region properties or only a send_time stamp, and rebuilds it. Everything is
 * static and reads the TrackerContext singleton plus the static startId, so setStartId must run
 * first for environment requests to carry a real start id.
 */
package com.letv.tracker.msg;

import com.letv.tracker.env.Bootup;
import com.letv.tracker.env.CameraBean;
import com.letv.tracker.env.ExternalStorage;
import com.letv.tracker.env.Hardware;
import com.letv.tracker.env.Network;
import com.letv.tracker.env.OS;
import com.letv.tracker.env.Phone;
import com.letv.tracker.env.Screen;
import com.letv.tracker.env.SimCard;
import com.letv.tracker.env.Storage;
import com.letv.tracker.error.TrackerException;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EnvironmentRequestProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker.util.Algorithm;
import com.letv.tracker2.agnes.Environment;
import com.letv.tracker2.agnes.TrackerContext;
import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.CrOpr;
import com.letv.tracker2.log.TrackerLog;
import com.letv.tracker2.msg.bean.Action;
import com.letv.tracker2.msg.bean.Version;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds no per-instance state; every entry point is static and shares only the static fields
 * declared below.
 */
public class RequestBuilder
{
  private static final String TAG = "AgnesTracker_RequestBuilder";
  /**
   * getIMEIs passes this same literal, as UTF-8 bytes, as the key for encrypting the IMEI.
   */
  private static final String key = "CHANGEME";
  /**
   * Messages used when wrapping conversion failures in TrackerException; buildSimCard and
   * buildVersion throw with the same texts written inline.
   */
  protected static final String BUILD_SIMCARD_FAILED = "Fail to build simcard";
  protected static final String BUILD_VERSION_FAILED = "Fail to build version";
  protected static final String BUILD_ACTION_FAILED = "Fail to build action";
  protected static final String BUILD_AD_FAILED = "Fail to build ad";
  /**
   * Process-wide start identifier copied into every EnvironmentRequest by build and buildUpdate.
   * Until setStartId runs, those requests carry an empty string rather than leaving the field
   * unset.
   */
  private static String startId = "";
  private static boolean firstError = true;

  /**
   * Overwrites the shared start id for all later environment requests; requests that were already
   * built keep the old value.
   */
  public static void setStartId(String id)
  {
    startId = id;
  }

  public static String getStartId()
  {
    return startId;
  }

  private static void setFirstError(boolean value)
  {
    firstError = value;
  }

  /**
   * Copies the non-blank identity fields of one card into a CommonMsg SimCard. Any failure,
   * including a null card, is rethrown as a TrackerException, which build's catch turns into a
   * null environment request.
   */
  public static CommonMsgProto.CommonMsg.SimCard buildSimCard(SimCard card)
  {
    try
    {
      CommonMsgProto.CommonMsg.SimCard.Builder builder = CommonMsgProto.CommonMsg.SimCard.newBuilder();
      // Empty strings are treated like null and leave the proto field unset, so the message never
      // records a blank IMEI, number or operator.
      if ((card.getIMEI() != null) && (!card.getIMEI().equals("")))
        builder.setImei(card.getIMEI());
      if ((card.getNumber() != null) && (!card.getNumber().equals("")))
        builder.setNumber(card.getNumber());
      if ((card.getOperator() != null) && (!card.getOperator().equals("")))
        builder.setCarrierOperator(card.getOperator());
      // The network type is only null-checked, so an empty network type is still written.
      if (card.getNetworkType() != null)
        builder.setNetworkType(card.getNetworkType());
      return builder.build();
    }
    catch (Exception e)
    {
      // Wraps the cause so callers see one exception type for every SimCard conversion problem.
      throw new TrackerException("Fail to build simcard", e);
    }
  }

  /**
   * Produces either a single free-form version string or the numeric major/minor/patch form, never
   * both. Failures are wrapped in TrackerException.
   */
  public static CommonMsgProto.CommonMsg.Version buildVersion(Version version)
  {
    try
    {
      CommonMsgProto.CommonMsg.Version.Builder builder = CommonMsgProto.CommonMsg.Version.newBuilder();
      // Example: a bean whose version string is "5.1" yields only that string. A bean with no
      // string but major 5, minor 1 and patch 0 yields those three numbers, plus the build value
      // if there is one.
      if (version.getVersion() != null)
      {
        builder.setVersion(version.getVersion());
      }
      else
      {
        // Major, minor and patch are always copied in this branch, even if they are zero, because
        // primitive getters cannot signal absence.
        builder.setMajor(version.getMajor());
        builder.setMinor(version.getMinor());
        builder.setPatch(version.getPatch());
        if (version.getBuild() != null)
          builder.setBuild(version.getBuild());
      }
      return builder.build();
    }
    catch (Exception e)
    {
      throw new TrackerException("Fail to build version", e);
    }
  }

  /**
   * Unlike the other builders, this has no try block, so any exception reaches the caller
   * unwrapped.
   */
  public static CommonMsgProto.CommonMsg.Action buildAction(Action action)
  {
    CommonMsgProto.CommonMsg.Action.Builder builder = CommonMsgProto.CommonMsg.Action.newBuilder();
    builder.setCurrentTime(action.getTime());
    builder.setActionName(action.getAction());
    if (action.getDes() != null)
      builder.setActionDes(action.getDes());
    // The properties map must hold String keys and String values. Other types fail the casts
    // below, and a null value makes the protobuf setter throw.
    Map props = action.getProps();
    if (props != null)
    {
      Iterator iterator = props.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        CommonMsgProto.CommonMsg.Property.Builder propertyBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
        propertyBuilder.setKey((String)entry.getKey());
        propertyBuilder.setValue((String)entry.getValue());
        // Each entry becomes one repeated Property. Their order follows the map's iteration order,
        // so a HashMap gives no fixed order.
        builder.addProps(propertyBuilder);
      }
    }
    return builder.build();
  }

  // The IMEI of the first SIM card is DES-encrypted and hex-encoded; empty on any failure.
  public static Map<String, String> getIMEIs()
  {
    String imei = "";
    String fuuid = "";
    String uuid = "";
    Map result;
    try
    {
      // Reads the live phone bean from the shared TrackerContext on every call, so the result
      // always reflects the current environment.
      Phone phone = TrackerContext.getInstance().getEnvironment().getPhone();
      if (phone != null)
      {
        fuuid = phone.getFuuid();
        uuid = phone.getUuid();
        // Only the first SIM card is used. If the card list is empty, get(0) throws and the catch
        // below logs it, but the fuuid and uuid read just before are kept.
        imei = phone.getCards().get(0).getIMEI();
      }
      else
      {
        // With no phone bean, all three identifiers stay empty strings.
        imei = "";
      }
    }
    catch (Exception e)
    {
      // Failures are logged and swallowed, so the method always returns a map.
      TrackerLog.logErrorMessage("AgnesTracker_RequestBuilder", "", "getIMEI err:" + e);
    }
    // A null or empty IMEI skips encryption and becomes "", so callers get a non-null string for
    // that key.
    if ((imei != null) && (!imei.equals("")))
      try
      {
        // UTF-8 is requested explicitly so the key and plaintext bytes do not depend on the
        // platform's default charset.
        byte[] keyBytes = "CHANGEME".getBytes("UTF-8");
        // The cipher output is raw bytes, so it is turned into a hex string before it is stored as
        // a text property value.
        imei = Algorithm.byteArr2HexStr(Algorithm.desEncrypt(imei.getBytes("UTF-8"), keyBytes));
      }
      catch (Exception e)
      {
        // An encryption failure blanks the IMEI instead of sending the plaintext.
        imei = "";
        TrackerLog.logErrorMessage("AgnesTracker_RequestBuilder", "", "encode imei error:" + e);
      }
    else
      imei = "";
    // The keys "imei", "fuuid" and "uuid" are the ones every addAgnesFields overload reads back.
    result = new HashMap();
    result.put("imei", imei);
    result.put("fuuid", fuuid);
    result.put("uuid", uuid);
    return result;
  }

  /**
   * With sendTimeOnly false, appends the full set of identity, region, version, account, timezone,
   * network, hardware, OS, Wi-Fi, area and operator properties, but no send_time. With
   * sendTimeOnly true, appends only send_time. Appended keys are added to the repeated props
   * field, so calling this twice duplicates them instead of replacing them.
   */
  public static AppRequestProto.AppRequest addAgnesFields(AppRequestProto.AppRequest request, boolean sendTimeOnly)
  {
    AppRequestProto.AppRequest result = request;
    // result is reassigned only after build succeeds. Any exception part-way, such as a null
    // region reaching a protobuf setter, returns the caller's request exactly as it came in, with
    // none of the new properties.
    try
    {
      // Protobuf messages are immutable, so the request is copied into a builder and the original
      // object is never modified.
      AppRequestProto.AppRequest.Builder builder = result.toBuilder();
      if (!sendTimeOnly)
      {
        // Uses the encrypted IMEI from getIMEIs, so this property is "" whenever the IMEI was
        // missing or could not be encrypted.
        Map ids = getIMEIs();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue((String)ids.get("imei")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_fuuid").setValue((String)ids.get("fuuid")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_uuid").setValue((String)ids.get("uuid")));
        // The region is passed straight to setValue; a null region throws, and the catch below
        // then discards all properties added so far.
        String region = TrackerContext.getInstance().getRegion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_region").setValue(region));
        // The tracker version is prefixed with a fixed tag, so a version of 2.0 is sent as
        // agnes_tracker_2.0.
        String version = "agnes_tracker_" + TrackerContext.getInstance().getVersion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(version));
        // The user account property is optional and is left out entirely when the phone reports
        // none.
        String userAccount = TrackerContext.getInstance().getEnvironment().getPhone().getUserAccount();
        if (userAccount != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(userAccount));
        // Uses the default zone's short standard-time name in the default locale (daylight flag
        // false, style SHORT). The name is the same in summer and winter.
        String timeZone = TimeZone.getDefault().getDisplayName(false, 0);
        if (timeZone != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_timezone").setValue(timeZone));
        Environment environment = TrackerContext.getInstance().getEnvironment();
        Network network = environment.getNetwork();
        // Three-way choice for the network type. A known type on a mobile connection sends the
        // first SIM's type, or MOBILE if that is null. A known type on any other connection sends
        // the type itself. An unknown type sends NONE.
        if (network.getNetworkType() != null)
            if (network.isMobileConnected())
            {
              // Reads only the first card; a mobile connection with an empty card list throws here
              // and aborts the whole enrichment.
              SimCard card = environment.getPhone().getCards().get(0);
              if (card.getNetworkType() != null)
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(card.getNetworkType()));
              else
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("MOBILE"));
            }
            else
            {
              builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(network.getNetworkType()));
            }
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("NONE"));
        // Missing values become "" so the property is always present, which keeps a fixed set of
        // keys on every full request.
        String macAddress = network.getMacAddress();
        if (macAddress == null)
          macAddress = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_mac").setValue(macAddress));
        Hardware hardware = environment.getHardware();
        // The build version's text comes from the bean's toString, and only when hasRequiredFields
        // reports true; otherwise the key is sent with an empty value.
        if (hardware.getVendor().getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(hardware.getVendor().getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(""));
        String vendorName = hardware.getVendor().getName();
        if (vendorName == null)
          vendorName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_vendor").setValue(vendorName));
        // The model follows the same null-to-empty rule as the vendor name, so both keys always
        // appear.
        String model = hardware.getModel();
        if (model == null)
          model = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_model").setValue(model));
        OS os = environment.getOS();
        String osType = os.getType();
        if (osType == null)
          osType = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_type").setValue(osType));
        // The OS version uses the same toString-or-empty rule as the vendor build version above.
        if (os.getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(os.getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(""));
        String wifiName = network.getWifiName();
        if (wifiName == null)
          wifiName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_wifi_ssid").setValue(wifiName));
        // When no area is configured, both the area and domain properties are left out, not sent
        // as empty.
        Area area = TrackerContext.getInstance().getArea();
        if (area != null)
        {
          String areaId = area.getAreaId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_area").setValue(areaId));
          // The domain flag is "0" only for Area.NONE and "1" for every other area, including any
          // added to the enum later.
          if (area == Area.NONE)
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("0"));
          else
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("1"));
        }
        // The operator property is added only when an operator is configured; its id is passed to
        // setValue as returned.
        CrOpr opr = TrackerContext.getInstance().getCrOpr();
        if (opr != null)
        {
          String oprId = opr.getOprId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_cropr").setValue(oprId));
        }
      }
      else
      {
        // In the send-time-only path the stamp is the current time in milliseconds since the
        // epoch, written as a decimal string.
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
      }
      result = builder.build();
    }
    catch (Exception e)
    {
      // The caller is not told of the failure; it only gets back the unmodified request.
      TrackerLog.logErrorMessage("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
    }
    return result;
  }

  /**
   * Widget-request counterpart of the app-request overload: same keys, same order, same
   * all-or-nothing handling of failures.
   */
  public static WidgetRequestProto.WidgetRequest addAgnesFields(WidgetRequestProto.WidgetRequest request, boolean sendTimeOnly)
  {
    WidgetRequestProto.WidgetRequest result = request;
    try
    {
      WidgetRequestProto.WidgetRequest.Builder builder = result.toBuilder();
      if (!sendTimeOnly)
      {
        // The identity map is fetched again on every call, so each request runs a fresh IMEI
        // encryption.
        Map ids = getIMEIs();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue((String)ids.get("imei")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_fuuid").setValue((String)ids.get("fuuid")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_uuid").setValue((String)ids.get("uuid")));
        String region = TrackerContext.getInstance().getRegion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_region").setValue(region));
        String version = "agnes_tracker_" + TrackerContext.getInstance().getVersion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(version));
        String userAccount = TrackerContext.getInstance().getEnvironment().getPhone().getUserAccount();
        if (userAccount != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(userAccount));
        String timeZone = TimeZone.getDefault().getDisplayName(false, 0);
        if (timeZone != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_timezone").setValue(timeZone));
        Environment environment = TrackerContext.getInstance().getEnvironment();
        Network network = environment.getNetwork();
        // Connection choice as before: a mobile link with a null per-card type falls back to the
        // literal MOBILE.
        if (network.getNetworkType() != null)
            if (network.isMobileConnected())
            {
              SimCard card = environment.getPhone().getCards().get(0);
              if (card.getNetworkType() != null)
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(card.getNetworkType()));
              else
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("MOBILE"));
            }
            else
            {
              builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(network.getNetworkType()));
            }
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("NONE"));
        // A device without a readable MAC still sends the key, with an empty value.
        String macAddress = network.getMacAddress();
        if (macAddress == null)
          macAddress = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_mac").setValue(macAddress));
        Hardware hardware = environment.getHardware();
        if (hardware.getVendor().getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(hardware.getVendor().getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(""));
        String vendorName = hardware.getVendor().getName();
        if (vendorName == null)
          vendorName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_vendor").setValue(vendorName));
        String model = hardware.getModel();
        if (model == null)
          model = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_model").setValue(model));
        OS os = environment.getOS();
        String osType = os.getType();
        if (osType == null)
          osType = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_type").setValue(osType));
        if (os.getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(os.getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(""));
        String wifiName = network.getWifiName();
        if (wifiName == null)
          wifiName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_wifi_ssid").setValue(wifiName));
        // Area and domain are written as a pair, so a receiver sees either both or neither.
        Area area = TrackerContext.getInstance().getArea();
        if (area != null)
        {
          String areaId = area.getAreaId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_area").setValue(areaId));
          if (area == Area.NONE)
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("0"));
          else
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("1"));
        }
        CrOpr opr = TrackerContext.getInstance().getCrOpr();
        if (opr != null)
        {
          String oprId = opr.getOprId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_cropr").setValue(oprId));
        }
      }
      else
      {
        // Only send_time is appended here; the identity and device keys are assumed to be present
        // already or not needed.
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
      }
      result = builder.build();
    }
    catch (Exception e)
    {
      // The log text is shared with the event overload, so the message alone does not tell which
      // request type failed.
      TrackerLog.logErrorMessage("AgnesTracker_RequestBuilder", "", "evtrq add agnes field error:" + e);
    }
    return result;
  }

  /**
   * Event-request counterpart: appends the same property sequence, or only send_time, to an
   * EventRequest copy.
   */
  public static EventRequestProto.EventRequest addAgnesFields(EventRequestProto.EventRequest request, boolean sendTimeOnly)
  {
    EventRequestProto.EventRequest result = request;
    try
    {
      EventRequestProto.EventRequest.Builder builder = result.toBuilder();
      if (!sendTimeOnly)
      {
        // fuuid and uuid come from the phone bean without encryption; only the IMEI value is
        // transformed.
        Map ids = getIMEIs();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue((String)ids.get("imei")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_fuuid").setValue((String)ids.get("fuuid")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_uuid").setValue((String)ids.get("uuid")));
        String region = TrackerContext.getInstance().getRegion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_region").setValue(region));
        String version = "agnes_tracker_" + TrackerContext.getInstance().getVersion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(version));
        String userAccount = TrackerContext.getInstance().getEnvironment().getPhone().getUserAccount();
        if (userAccount != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(userAccount));
        String timeZone = TimeZone.getDefault().getDisplayName(false, 0);
        if (timeZone != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_timezone").setValue(timeZone));
        Environment environment = TrackerContext.getInstance().getEnvironment();
        Network network = environment.getNetwork();
        // A null type from the network bean is reported as NONE without reading any SIM card.
        if (network.getNetworkType() != null)
            if (network.isMobileConnected())
            {
              SimCard card = environment.getPhone().getCards().get(0);
              if (card.getNetworkType() != null)
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(card.getNetworkType()));
              else
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("MOBILE"));
            }
            else
            {
              builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(network.getNetworkType()));
            }
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("NONE"));
        String macAddress = network.getMacAddress();
        if (macAddress == null)
          macAddress = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_mac").setValue(macAddress));
        Hardware hardware = environment.getHardware();
        // The hardware vendor's version bean decides whether a build version string is sent at
        // all.
        if (hardware.getVendor().getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(hardware.getVendor().getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(""));
        String vendorName = hardware.getVendor().getName();
        if (vendorName == null)
          vendorName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_vendor").setValue(vendorName));
        String model = hardware.getModel();
        if (model == null)
          model = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_model").setValue(model));
        OS os = environment.getOS();
        String osType = os.getType();
        if (osType == null)
          osType = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_type").setValue(osType));
        // The OS version text is whatever the version bean's toString returns when
        // hasRequiredFields is true.
        if (os.getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(os.getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(""));
        String wifiName = network.getWifiName();
        if (wifiName == null)
          wifiName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_wifi_ssid").setValue(wifiName));
        Area area = TrackerContext.getInstance().getArea();
        if (area != null)
        {
          String areaId = area.getAreaId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_area").setValue(areaId));
          if (area == Area.NONE)
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("0"));
          else
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("1"));
        }
        // Operator properties follow the area block, so they come last in the full property list.
        CrOpr opr = TrackerContext.getInstance().getCrOpr();
        if (opr != null)
        {
          String oprId = opr.getOprId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_cropr").setValue(oprId));
        }
      }
      else
      {
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
      }
      // build is the last step in the try, so a failure anywhere before it leaves the returned
      // request without any added property.
      result = builder.build();
    }
    catch (Exception e)
    {
      TrackerLog.logErrorMessage("AgnesTracker_RequestBuilder", "", "evtrq add agnes field error:" + e);
    }
    return result;
  }

  /**
   * Play-request counterpart, with the same key sequence and the same rule of returning the input
   * unchanged on error.
   */
  public static PlayRequestProto.PlayRequest addAgnesFields(PlayRequestProto.PlayRequest request, boolean sendTimeOnly)
  {
    PlayRequestProto.PlayRequest result = request;
    try
    {
      PlayRequestProto.PlayRequest.Builder builder = result.toBuilder();
      if (!sendTimeOnly)
      {
        Map ids = getIMEIs();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue((String)ids.get("imei")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_fuuid").setValue((String)ids.get("fuuid")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_uuid").setValue((String)ids.get("uuid")));
        String region = TrackerContext.getInstance().getRegion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_region").setValue(region));
        String version = "agnes_tracker_" + TrackerContext.getInstance().getVersion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(version));
        String userAccount = TrackerContext.getInstance().getEnvironment().getPhone().getUserAccount();
        if (userAccount != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(userAccount));
        // This call produces the same short standard-time zone name that the other overloads use,
        // e.g. a zone with a summer offset still reports its standard abbreviation.
        String timeZone = TimeZone.getDefault().getDisplayName(false, 0);
        if (timeZone != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_timezone").setValue(timeZone));
        Environment environment = TrackerContext.getInstance().getEnvironment();
        Network network = environment.getNetwork();
        if (network.getNetworkType() != null)
            if (network.isMobileConnected())
            {
              // As in the other overloads, this first-card lookup runs only when the connection is
              // mobile.
              SimCard card = environment.getPhone().getCards().get(0);
              if (card.getNetworkType() != null)
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(card.getNetworkType()));
              else
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("MOBILE"));
            }
            else
            {
              builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(network.getNetworkType()));
            }
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("NONE"));
        String macAddress = network.getMacAddress();
        if (macAddress == null)
          macAddress = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_mac").setValue(macAddress));
        Hardware hardware = environment.getHardware();
        if (hardware.getVendor().getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(hardware.getVendor().getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(""));
        String vendorName = hardware.getVendor().getName();
        if (vendorName == null)
          vendorName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_vendor").setValue(vendorName));
        String model = hardware.getModel();
        if (model == null)
          model = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_model").setValue(model));
        OS os = environment.getOS();
        String osType = os.getType();
        if (osType == null)
          osType = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_type").setValue(osType));
        if (os.getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(os.getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(""));
        // A missing SSID, for example on a mobile link, still produces the key with an empty
        // value.
        String wifiName = network.getWifiName();
        if (wifiName == null)
          wifiName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_wifi_ssid").setValue(wifiName));
        Area area = TrackerContext.getInstance().getArea();
        if (area != null)
        {
          String areaId = area.getAreaId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_area").setValue(areaId));
          if (area == Area.NONE)
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("0"));
          else
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("1"));
        }
        CrOpr opr = TrackerContext.getInstance().getCrOpr();
        if (opr != null)
        {
          String oprId = opr.getOprId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_cropr").setValue(oprId));
        }
      }
      else
      {
        // The send-time-only mode lets a caller restamp a request that has already been enriched
        // without adding the full set twice.
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
      }
      result = builder.build();
    }
    catch (Exception e)
    {
      TrackerLog.logErrorMessage("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
    }
    return result;
  }

  /**
   * Music-play-request counterpart, appending the same properties in the same order as the other
   * overloads.
   */
  public static MusicPlayRequestProto.MusicPlayRequest addAgnesFields(MusicPlayRequestProto.MusicPlayRequest request, boolean sendTimeOnly)
  {
    MusicPlayRequestProto.MusicPlayRequest result = request;
    try
    {
      MusicPlayRequestProto.MusicPlayRequest.Builder builder = result.toBuilder();
      if (!sendTimeOnly)
      {
        Map ids = getIMEIs();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue((String)ids.get("imei")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_fuuid").setValue((String)ids.get("fuuid")));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_uuid").setValue((String)ids.get("uuid")));
        String region = TrackerContext.getInstance().getRegion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_region").setValue(region));
        String version = "agnes_tracker_" + TrackerContext.getInstance().getVersion();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(version));
        String userAccount = TrackerContext.getInstance().getEnvironment().getPhone().getUserAccount();
        if (userAccount != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(userAccount));
        String timeZone = TimeZone.getDefault().getDisplayName(false, 0);
        if (timeZone != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_timezone").setValue(timeZone));
        Environment environment = TrackerContext.getInstance().getEnvironment();
        Network network = environment.getNetwork();
        // The same null-type, mobile and other-connection decision decides the network type value
        // here.
        if (network.getNetworkType() != null)
            if (network.isMobileConnected())
            {
              SimCard card = environment.getPhone().getCards().get(0);
              if (card.getNetworkType() != null)
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(card.getNetworkType()));
              else
                builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("MOBILE"));
            }
            else
            {
              builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue(network.getNetworkType()));
            }
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_networktype").setValue("NONE"));
        String macAddress = network.getMacAddress();
        if (macAddress == null)
          macAddress = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_mac").setValue(macAddress));
        Hardware hardware = environment.getHardware();
        if (hardware.getVendor().getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(hardware.getVendor().getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_build_version").setValue(""));
        String vendorName = hardware.getVendor().getName();
        if (vendorName == null)
          vendorName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_vendor").setValue(vendorName));
        // Model and vendor are read from the same Hardware bean as the build version, so all three
        // describe the same device.
        String model = hardware.getModel();
        if (model == null)
          model = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_product_model").setValue(model));
        OS os = environment.getOS();
        String osType = os.getType();
        if (osType == null)
          osType = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_type").setValue(osType));
        if (os.getVersion().hasRequiredFields())
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(os.getVersion().toString()));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_os_version").setValue(""));
        String wifiName = network.getWifiName();
        if (wifiName == null)
          wifiName = "";
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_wifi_ssid").setValue(wifiName));
        Area area = TrackerContext.getInstance().getArea();
        if (area != null)
        {
          String areaId = area.getAreaId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_area").setValue(areaId));
          if (area == Area.NONE)
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("0"));
          else
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("1"));
        }
        // The operator id is read from the shared context at call time, so a change takes effect
        // on the next request.
        CrOpr opr = TrackerContext.getInstance().getCrOpr();
        if (opr != null)
        {
          String oprId = opr.getOprId();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_cropr").setValue(oprId));
        }
      }
      else
      {
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
      }
      // On success the caller gets a new message object; the request passed in is left as it was.
      result = builder.build();
    }
    catch (Exception e)
    {
      TrackerLog.logErrorMessage("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
    }
    return result;
  }

  /**
   * Flattens the whole Environment into a fresh EnvironmentRequest stamped with the current time,
   * startId and hardware type. Returns null when any step throws, so callers must check the
   * result.
   */
  public static EnvironmentRequestProto.EnvironmentRequest build(Environment environment)
  {
    EnvironmentRequestProto.EnvironmentRequest request;
    // These reads happen before the try, so a null environment throws out of the method instead of
    // returning null.
    Bootup bootup = environment.getBootup();
    Hardware hardware = environment.getHardware();
    OS os = environment.getOS();
    Network network = environment.getNetwork();
    Phone phone = environment.getPhone();
    String appInfo = environment.getAppInfo();
    try
    {
      EnvironmentRequestProto.EnvironmentRequest.Builder builder = EnvironmentRequestProto.EnvironmentRequest.newBuilder();
      String hardwareType = TrackerContext.getInstance().getHardwareType();
      builder.setCurrentTime(System.currentTimeMillis()).setStartId(startId).setHardwareType(hardwareType);
      // A boot time of -1 counts as unknown, and the start-time field is then left unset.
      if ((bootup != null) && (bootup.getTime() != -1L))
        builder.setStartTime(bootup.getTime());
      if (hardware.getVendor().getName() != null)
        builder.setProductVendor(hardware.getVendor().getName());
      // Structured versions are converted through buildVersion only when hasRequiredFields is
      // true, so incomplete version beans leave their fields unset.
      if (hardware.getVendor().getVersion().hasRequiredFields())
        builder.setBuildVersion(buildVersion(hardware.getVendor().getVersion()));
      if (hardware.getModel() != null)
        builder.setProductModel(hardware.getModel());
      if (hardware.getVersion().hasRequiredFields())
        builder.setHardwareVersion(buildVersion(hardware.getVersion()));
      if (network.getMacAddress() != null)
        builder.setMacAddress(network.getMacAddress());
      if (os.getType() != null)
        builder.setOsType(os.getType());
      // The root flag is always set, since it is a primitive with no absent state.
      builder.setIsRoot(os.getIsRoot());
      if (os.getVersion().hasRequiredFields())
        builder.setOsVersion(buildVersion(os.getVersion()));
      if (os.getBaseBandVersion() != null)
        builder.setCpVersion(os.getBaseBandVersion());
      // The kernel and UI versions may be null beans, so both nullness and completeness are
      // checked before converting them.
      if ((os.getKernelVersion() != null) && (os.getKernelVersion().hasRequiredFields()))
        builder.setKernelVersion(buildVersion(os.getKernelVersion()));
      if ((os.getUIVersion() != null) && (os.getUIVersion().hasRequiredFields()))
        builder.setUiVersion(buildVersion(os.getUIVersion()));
      // Readings without a dedicated proto field are stored as key/value Property entries, such as
      // the release branch and the SSID below.
      if (os.getReleaseBranch() != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_release_branch").setValue(os.getReleaseBranch()));
      if (network.getIpAddress() != null)
        builder.setIpAddress(network.getIpAddress());
      if (network.getWifiName() != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("wifi_ssid").setValue(network.getWifiName()));
      if (network.getNetworkType() != null)
        builder.setNetworkType(network.getNetworkType());
      // Without a phone bean, the location, SIM cards, user account and the two device ids are all
      // left out.
      if (phone != null)
      {
        if (phone.getLocation() != null)
          builder.setLocation(phone.getLocation());
        // Every card is converted, not only the first. A TrackerException from buildSimCard is
        // caught below and makes the whole request null.
        Iterator cardIterator = phone.getCards().iterator();
        while (cardIterator.hasNext())
        {
          SimCard card = (SimCard)cardIterator.next();
          builder.addCards(buildSimCard(card));
        }
        if (phone.getUserAccount() != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(phone.getUserAccount()));
        // Both ids are sent whenever a phone exists, and the setter throws if either is null.
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_fuuid").setValue(phone.getFuuid()));
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_uuid").setValue(phone.getUuid()));
      }
      if (hardware.getCpu().getArchit() != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("cpu_version").setValue(hardware.getCpu().getArchit()));
      // A core count of zero or less is treated as unknown and left out.
      if (hardware.getCpu().getCoreNum() > 0)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("cpu_cores").setIntValue(hardware.getCpu().getCoreNum()));
      // A unit suffix is appended to the raw value, so a reading of 1800000 is sent as 1800000KHz.
      if (hardware.getCpu().getMaxfreq() != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("cpu_maxFrequency").setValue(hardware.getCpu().getMaxfreq() + "KHz"));
      List screenList = hardware.getScreenList();
      int screenCount = screenList.size();
      // Keys embed the list index. With two screens the keys are screen_0_widthPixel and
      // screen_1_widthPixel, each with a matching heightPixel, and a null reading skips only its
      // own key.
      for (int i = 0; i < screenCount; i++)
      {
        Screen screen = (Screen)screenList.get(i);
        if (screen.getWidthPixel() != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("screen_" + i + "_widthPixel").setValue(screen.getWidthPixel()));
        if (screen.getHeightPixel() != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("screen_" + i + "_heightPixel").setValue(screen.getHeightPixel()));
      }
      Storage storage = hardware.getStorage();
      // Memory and storage sizes are sent as text with a KB suffix; readings that are null are
      // left out.
      if (storage.getMemory().getCapacity() != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("memory_capacity").setValue(storage.getMemory().getCapacity() + "KB"));
      if (storage.getInnerStorage().getCapacity() != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("innerStorage_capacity").setValue(storage.getInnerStorage().getCapacity() + "KB"));
      if (storage.getInnerStorage().getTotalUsed() != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("innerStorage_totalUsed").setValue(storage.getInnerStorage().getTotalUsed() + "KB"));
      List externalStorages = storage.getExternalStorage();
      int externalCount = externalStorages.size();
      // External storages are indexed from 0, in list order, the same way as the screens.
      for (int i = 0; i < externalCount; i++)
      {
        ExternalStorage externalStorage = (ExternalStorage)externalStorages.get(i);
        if (externalStorage.getCapacity() != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("externalStorage_" + i + "_capacity").setValue(externalStorage.getCapacity() + "KB"));
        if (externalStorage.getTotalUsed() != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("externalStorage_" + i + "_totalUsed").setValue(externalStorage.getTotalUsed() + "KB"));
      }
      List cameraList = hardware.getCameraList();
      int cameraCount = cameraList.size();
      // Camera entries are indexed the same way, and the pixel value gets a WPixel suffix.
      for (int i = 0; i < cameraCount; i++)
      {
        CameraBean camera = (CameraBean)cameraList.get(i);
        if (camera.getCameraLoc() != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("camera_" + i + "_Loc").setValue(camera.getCameraLoc()));
        if (camera.getPixel() != null)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("camera_" + i + "_Pixel").setValue(camera.getPixel() + "WPixel"));
      }
      // The battery status is always set, while the temperature is optional below.
      builder.setBatteryStatus(hardware.getBattery().getStatus());
      if (hardware.getBattery().getTemperature() != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("battery_temperature").setValue(hardware.getBattery().getTemperature()));
      // The charging flag is written as the string true or false.
      builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("battery_charging").setValue(String.valueOf(hardware.getBattery().isCharging())));
      // appInfo is passed as is; it is also written to the info log so it can be checked against
      // the request.
      builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("app_info").setValue(appInfo));
      TrackerLog.logInfo("AgnesTracker_RequestBuilder", "", "environment request build,appInfo:" + appInfo);
      String version = "agnes_tracker_" + TrackerContext.getInstance().getVersion();
      builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(version));
      String timeZone = TimeZone.getDefault().getDisplayName(false, 0);
      if (timeZone != null)
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_timezone").setValue(timeZone));
      // Same three-way network choice as in addAgnesFields, but stored under the networktype key.
      // The networkType field set above keeps the raw type.
      if (network.getNetworkType() != null)
        if (network.isMobileConnected())
        {
          SimCard mobileCard = phone.getCards().get(0);
          if (mobileCard.getNetworkType() != null)
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("networktype").setValue(mobileCard.getNetworkType()));
          else
            builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("networktype").setValue("MOBILE"));
        }
        else
        {
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("networktype").setValue(network.getNetworkType()));
        }
      else
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("networktype").setValue("NONE"));
      String region = TrackerContext.getInstance().getRegion();
      builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_region").setValue(region));
      // The send condition integer is stored as its decimal string, e.g. 3 becomes "3".
      int sendCond = environment.getSendCond();
      builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_sendcond").setValue(String.valueOf(sendCond)));
      EnvironmentRequestProto.EnvironmentRequest built = builder.build();
      request = built;
    }
    catch (Exception e)
    {
      // Errors are logged with the exception, and null is returned instead of a partial request.
      TrackerLog.logError("AgnesTracker_RequestBuilder", "", "Failed to build environment request", e);
      request = null;
    }
    return request;
  }

  /**
   * Builds a small environment request holding the time, startId, a send_time stamp and the
   * environment's pending update entries, with no hardware details. Returns null if anything
   * fails.
   */
  public static EnvironmentRequestProto.EnvironmentRequest buildUpdate(Environment environment)
  {
    EnvironmentRequestProto.EnvironmentRequest request;
    try
    {
      EnvironmentRequestProto.EnvironmentRequest.Builder builder = EnvironmentRequestProto.EnvironmentRequest.newBuilder();
      builder.setCurrentTime(System.currentTimeMillis()).setStartId(startId);
      builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
      // The update map must hold String keys and values; a null map simply adds no entries.
      Map updateInfo = environment.getUpdateInfo();
      if (updateInfo != null)
      {
        Iterator iterator = updateInfo.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry entry = (Map.Entry)iterator.next();
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey((String)entry.getKey()).setValue((String)entry.getValue()));
        }
      }
      request = builder.build();
    }
    catch (Exception e)
    {
      TrackerLog.logError("AgnesTracker_RequestBuilder", "", "Failed to build environment update request", e);
      request = null;
    }
    return request;
  }

  /**
   * Replaces the network type field with the value currently held in the shared environment.
   * Unlike the other methods, this has no try block, so errors reach the caller.
   */
  public static EnvironmentRequestProto.EnvironmentRequest updateNetWorkType(EnvironmentRequestProto.EnvironmentRequest request)
  {
    Environment environment = TrackerContext.getInstance().getEnvironment();
    EnvironmentRequestProto.EnvironmentRequest.Builder builder = request.toBuilder();
    Network network = environment.getNetwork();
    // When the current type is null, the request is returned unchanged instead of clearing the old
    // value.
    if (network.getNetworkType() != null)
    {
      // setNetworkType overwrites the single field, so repeated calls never pile up values the way
      // addProps does.
      builder.setNetworkType(network.getNetworkType());
      request = builder.build();
    }
    return request;
  }

  /**
   * Environment-request variant with no mode flag: it always adds send_time, plus area, domain and
   * operator when they are configured. On any failure it returns the input unchanged.
   */
  public static EnvironmentRequestProto.EnvironmentRequest addAgnesFields(EnvironmentRequestProto.EnvironmentRequest request)
  {
    EnvironmentRequestProto.EnvironmentRequest result = request;
    try
    {
      EnvironmentRequestProto.EnvironmentRequest.Builder builder = result.toBuilder();
      builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
      Area area = TrackerContext.getInstance().getArea();
      if (area != null)
      {
        String areaId = area.getAreaId();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_area").setValue(areaId));
        // As elsewhere, only Area.NONE maps to domain "0", and every other configured area maps to
        // "1".
        if (area == Area.NONE)
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("0"));
        else
          builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_domain").setValue("1"));
      }
      CrOpr opr = TrackerContext.getInstance().getCrOpr();
      if (opr != null)
      {
        String oprId = opr.getOprId();
        builder.addProps(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_cropr").setValue(oprId));
      }
      // The rebuilt message replaces result only on success, so the catch path returns the
      // original request.
      result = builder.build();
    }
    catch (Exception e)
    {
      TrackerLog.logErrorMessage("AgnesTracker_RequestBuilder", "", "apprq addAgnesFields error:" + e);
    }
    return result;
  }
}
