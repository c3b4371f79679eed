// Stand-in of Mojang's authlib: a plain replacement, only the members the plug-in and the stand-in server call.
package com.mojang.authlib.properties;

public class Property {

    private final String name, value, signature;

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Property{name=" + name + ", value=" + value + ", signature=" + signature + "}";
    }
}
