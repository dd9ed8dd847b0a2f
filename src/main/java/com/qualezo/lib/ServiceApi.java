package com.qualezo.lib;

/** A Play services API as its clients name it, with the options a client gives when using it. */
public class ServiceApi<O extends ServiceApi.Options> {
    /** The API's name, as error messages show it. */
    public final String name;

    public ServiceApi(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The options of one use of an API. */
    public interface Options {
    }
}
