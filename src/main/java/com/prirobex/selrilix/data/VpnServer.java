package com.prirobex.selrilix.data;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class VpnServer extends GeneratedMessageLite<VpnServer, VpnServer.Builder> implements MessageLiteOrBuilder {
    private static final VpnServer DEFAULT_INSTANCE;
    private static volatile Parser<VpnServer> PARSER;
    public static final int IP_FIELD_NUMBER = 1;
    public static final int COUNTRY_FIELD_NUMBER = 2;
    public static final int PROTOCOL_FIELD_NUMBER = 3;

    private int protocol_;
    private String ip_ = "";
    private String country_ = "";

    private VpnServer() {
    }


    public String getIp() {
        return this.ip_;
    }

    public ByteString getIpBytes() {
        return ByteString.copyFromUtf8(this.ip_);
    }

    public final void setIp(String value) {
        value.getClass();
        this.ip_ = value;
    }

    private void clearIp() {
        this.ip_ = getDefaultInstance().getIp();
    }

    private void setIpBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ip_ = value.toStringUtf8();
    }

    public String getCountry() {
        return this.country_;
    }

    public ByteString getCountryBytes() {
        return ByteString.copyFromUtf8(this.country_);
    }

    public final void setCountry(String value) {
        value.getClass();
        this.country_ = value;
    }

    private void clearCountry() {
        this.country_ = getDefaultInstance().getCountry();
    }


    private void setCountryBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.country_ = value.toStringUtf8();
    }

    public int getProtocolValue() {
        return this.protocol_;
    }

    public Protocol getProtocol() {
        Protocol result = Protocol.fromNumber(this.protocol_);
        return result == null ? Protocol.UNRECOGNIZED : result;
    }

    private void setProtocolValue(int value) {
        this.protocol_ = value;
    }

    public final void setProtocol(Protocol value) {
        this.protocol_ = value.getNumber();
    }

    private void clearProtocol() {
        this.protocol_ = 0;
    }


    public static Parser<VpnServer> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        DEFAULT_INSTANCE = new VpnServer();
        GeneratedMessageLite.registerDefaultInstance(VpnServer.class, DEFAULT_INSTANCE);
    }

    public static VpnServer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VpnServer parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VpnServer parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VpnServer parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VpnServer parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VpnServer parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VpnServer parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VpnServer parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static VpnServer parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VpnServer parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VpnServer parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VpnServer parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VpnServer parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VpnServer.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static VpnServer.Builder newBuilder(VpnServer prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<VpnServer, VpnServer.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setIp(String value) {
            copyOnWrite();
            instance.setIp(value);
            return this;
        }

        public Builder setProtocol(Protocol value) {
            copyOnWrite();
            instance.setProtocol(value);
            return this;
        }

        public Builder setCountry(String value) {
            copyOnWrite();
            instance.setCountry(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VpnServer();
            }
            case NEW_BUILDER: {
                return new VpnServer.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "ip_",
                        "country_",
                        "protocol_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208\u0003\f";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_PARSER: {
                Parser<VpnServer> parser = PARSER;
                if (parser == null) {
                    synchronized (VpnServer.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<VpnServer>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    public enum Protocol implements Internal.EnumLite {
        IKEV2(0),
        OPENVPN_TCP(1),
        OPENVPN_UDP(2),
        UNRECOGNIZED(-1);

        public final int number;

        Protocol(int number) {
            this.number = number;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return number;
        }

        public static Protocol fromNumber(int value) {
            switch (value) {
                case 0:
                    return IKEV2;
                case 1:
                    return OPENVPN_TCP;
                case 2:
                    return OPENVPN_UDP;
                default:
                    return null;
            }
        }
    }
}
