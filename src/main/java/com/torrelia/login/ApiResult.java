/*
 * Carries one SDK call's name, string payload and success flag; success starts false because
 * neither constructor sets it, and toString prints all three as name=…/result=…/data=….
 */
package com.torrelia.login;

/**
 * SDK Interaction Results
 */
public class ApiResult {
    public String data;
    public String name;
    public boolean success;

    public ApiResult(String name) {
        this.name = name;
    }

    public ApiResult(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String toString() {
        return "name=" + this.name + "/result=" + this.success + "/data=" + this.data;
    }
}
