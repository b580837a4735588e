package com.letv.tracker.msg.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import java.util.List;

public final class EnvironmentRequestProto {
    private static Descriptors.FileDescriptor descriptor;
    private static Descriptors.Descriptor internal_static_msg_EnvironmentRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_msg_EnvironmentRequest_fieldAccessorTable;

    // Builds the file descriptor from its serialized form and wires up the accessor table.
    static {
        String[] descriptorData = {"\n\u0018EnvironmentRequest.proto\u0012\u0003msg\u001a\u000fCommonMsg.proto\"\u00e5\u0006\n\u0012EnvironmentRequest\u0012\u0010\n\bstart_id\u0018\u0001 \u0002(\t\u0012\u0014\n\fcurrent_time\u0018\u0002 \u0002(\u0004\u0012\u0012\n\nstart_time\u0018\u0003 \u0001(\u0004\u0012\u0015\n\rhardware_type\u0018\u0004 \u0001(\t\u0012\u0016\n\u000eproduct_vendor\u0018\u0005 \u0001(\t\u0012-\n\rbuild_version\u0018\u0006 \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012\u0015\n\rproduct_model\u0018\u0007 \u0001(\t\u00120\n\u0010hardware_version\u0018\b \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012\u0013\n\u000bmac_address\u0018\t \u0001(\t\u0012\u000f\n\u0007os_type\u0018\n \u0001(\t\u0012\u000f\n\u0007is_root\u0018\u000b \u0001(\b\u0012\u0012\n\ncp_version\u0018\f \u0001(\t\u0012*\n\nos_version\u0018\r \u0001(\u000b2\u0016.msg.",
                "CommonMsg.Version\u0012.\n\u000ekernel_version\u0018\u000e \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012*\n\nui_version\u0018\u000f \u0001(\u000b2\u0016.msg.CommonMsg.Version\u0012\u0014\n\fnetwork_type\u0018\u0010 \u0001(\t\u0012\u0012\n\nip_address\u0018\u0011 \u0001(\t\u0012\u0012\n\nband_width\u0018\u0012 \u0001(\u0002\u0012\u0010\n\blocation\u0018\u0013 \u0001(\t\u0012\u0016\n\u000ebattery_status\u0018\u0014 \u0001(\r\u0012%\n\u0005cards\u0018\u0015 \u0003(\u000b2\u0016.msg.CommonMsg.SimCard\u0012\u0016\n\u000erouter_user_id\u0018\u0016 \u0001(\t\u0012\u001b\n\u0013router_first_active\u0018\u0017 \u0001(\b\u0012\u0019\n\u0011router_total_disk\u0018\u0018 \u0001(\u0002\u0012\u0018\n\u0010router_used_disk\u0018\u0019 \u0001(\u0002\u00121\n\u0011router_user_share\u0018\u001a \u0003(\u000b2\u0016.msg.CommonMs",
                "g.Summary\u00122\n\u0012router_device_list\u0018\u001b \u0003(\u000b2\u0016.msg.CommonMsg.Summary\u0012\u0011\n\tdevice_id\u0018\u001c \u0001(\t\u0012&\n\u0005props\u0018\u001d \u0003(\u000b2\u0017.msg.CommonMsg.PropertyB5\n\u001acom.letv.tracker.msg.protoB\u0017EnvironmentRequestProto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                EnvironmentRequestProto.descriptor = root;
                EnvironmentRequestProto.internal_static_msg_EnvironmentRequest_descriptor = EnvironmentRequestProto.getDescriptor()
                        .getMessageTypes().get(0);
                EnvironmentRequestProto.internal_static_msg_EnvironmentRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(EnvironmentRequestProto.internal_static_msg_EnvironmentRequest_descriptor,
                        new String[]{"StartId", "CurrentTime", "StartTime", "HardwareType", "ProductVendor",
                        "BuildVersion", "ProductModel", "HardwareVersion", "MacAddress", "OsType", "IsRoot",
                        "CpVersion", "OsVersion", "KernelVersion", "UiVersion", "NetworkType", "IpAddress", "BandWidth",
                        "Location", "BatteryStatus", "Cards", "RouterUserId", "RouterFirstActive", "RouterTotalDisk",
                        "RouterUsedDisk", "RouterUserShare", "RouterDeviceList", "DeviceId", "Props"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{CommonMsgProto.getDescriptor()}, assigner);
    }

    private EnvironmentRequestProto() {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class EnvironmentRequest extends GeneratedMessage
            implements EnvironmentRequestOrBuilder {
        public static final int START_ID_FIELD_NUMBER = 1;
        public static final int CURRENT_TIME_FIELD_NUMBER = 2;
        public static final int START_TIME_FIELD_NUMBER = 3;
        public static final int HARDWARE_TYPE_FIELD_NUMBER = 4;
        public static final int PRODUCT_VENDOR_FIELD_NUMBER = 5;
        public static final int BUILD_VERSION_FIELD_NUMBER = 6;
        public static final int PRODUCT_MODEL_FIELD_NUMBER = 7;
        public static final int HARDWARE_VERSION_FIELD_NUMBER = 8;
        public static final int MAC_ADDRESS_FIELD_NUMBER = 9;
        public static final int OS_TYPE_FIELD_NUMBER = 10;
        public static final int IS_ROOT_FIELD_NUMBER = 11;
        public static final int CP_VERSION_FIELD_NUMBER = 12;
        public static final int OS_VERSION_FIELD_NUMBER = 13;
        public static final int KERNEL_VERSION_FIELD_NUMBER = 14;
        public static final int UI_VERSION_FIELD_NUMBER = 15;
        public static final int NETWORK_TYPE_FIELD_NUMBER = 16;
        public static final int IP_ADDRESS_FIELD_NUMBER = 17;
        public static final int BAND_WIDTH_FIELD_NUMBER = 18;
        public static final int LOCATION_FIELD_NUMBER = 19;
        public static final int BATTERY_STATUS_FIELD_NUMBER = 20;
        public static final int CARDS_FIELD_NUMBER = 21;
        public static final int ROUTER_USER_ID_FIELD_NUMBER = 22;
        public static final int ROUTER_FIRST_ACTIVE_FIELD_NUMBER = 23;
        public static final int ROUTER_TOTAL_DISK_FIELD_NUMBER = 24;
        public static final int ROUTER_USED_DISK_FIELD_NUMBER = 25;
        public static final int ROUTER_USER_SHARE_FIELD_NUMBER = 26;
        public static final int ROUTER_DEVICE_LIST_FIELD_NUMBER = 27;
        public static final int DEVICE_ID_FIELD_NUMBER = 28;
        public static final int PROPS_FIELD_NUMBER = 29;
        public static Parser<EnvironmentRequest> PARSER = new AbstractParser<EnvironmentRequest>() {
            public EnvironmentRequestProto.EnvironmentRequest parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new EnvironmentRequestProto.EnvironmentRequest(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0L;
        private static final EnvironmentRequestProto.EnvironmentRequest defaultInstance = new EnvironmentRequestProto.EnvironmentRequest(true);
        private final UnknownFieldSet unknownFields;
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
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            defaultInstance.initFields();
        }

        private EnvironmentRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private EnvironmentRequest(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static EnvironmentRequestProto.EnvironmentRequest getDefaultInstance() {
            return defaultInstance;
        }

        public EnvironmentRequestProto.EnvironmentRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }
}
