/*
 * A concrete SignInResponseBase subtype that adds no members of its own.
 */
package com.qualezo.lib;

public class SignInResponse extends SignInResponseBase {

}
