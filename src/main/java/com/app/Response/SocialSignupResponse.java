package com.app.Response;

/**
 * Answer of "signup" with a social id: the same new user's row as the email sign-up.
 */
public class SocialSignupResponse extends SignUpResponse {
}
