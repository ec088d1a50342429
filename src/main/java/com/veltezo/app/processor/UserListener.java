package com.veltezo.app.processor;

import com.veltezo.app.model.entity.user.AuthOutput;

/**
 * Listener for {@link UserProcessor}
 * 
 */
public interface UserListener {

    /**
     * Called when {@link UserProcessor#login(String, String)} finishes.
     * @param loggedIn Whether login operation is successful.
     * @param phoneNum Phone number of logged in account. Optional.
     * @param realName Real name of logged in account. Optional.
     */
    public void onLogin(boolean loggedIn, String phoneNum, String realName);

    /**
     * Called when user verification finished.
     * @param isVerified Whether authentication is successful.
     * @param authOutput Output of the authentication request, or null on failure.
     */
    public void onAuth(boolean isVerified, AuthOutput authOutput);

    /**
     * Called when {@link UserProcessor#logout2()} finishes.
     * @param isLogout Whether logout operation is successful.
     */
    public void logout(boolean isLogout);

}
