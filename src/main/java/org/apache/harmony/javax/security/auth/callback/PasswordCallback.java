/*
 * Holds a prompt, an echo flag and a password as an authentication callback. A caller builds it
 * with a non-empty prompt, a handler stores the entered password with setPassword, and the caller
 * reads it with getPassword and wipes it with clearPassword. The password lives in its own char
 * array, copied on the way in and out, so outside arrays never share its storage.
 */
package org.apache.harmony.javax.security.auth.callback;

import java.io.Serializable;
import java.util.Arrays;

import javax.security.auth.callback.Callback;

/**
 * 从用户检索密码。
 */
public class PasswordCallback implements Callback, Serializable {

    /**
     * A fixed serialization id keeps the serialized form from depending on a computed one.
     */
    private static final long serialVersionUID = 2267422647454909926L;
    /**
     * true如果输入字符串应该回声到用户时，输入返回
     *
     */
    boolean echoOn;

    /**
     * 给出的固定字符串将用于提示输入。
     */
    private String prompt;

    /**
     * 如果GetPassword调用后返回非空值，则InputPassword存储
     */
    private char[] inputPassword;

    private void setPrompt(String prompt) {
        if ((prompt == null) || (prompt.length() == 0)) {
            // A null or empty prompt throws IllegalArgumentException with the message key
            // "auth.14".
            throw new IllegalArgumentException("auth.14"); //$NON-NLS-1$
        }
        this.prompt = prompt;
    }

    /**
     * 获取输入密码的字符串提示，以及密码是否被允许回声到用户返回输入
     *
     *  */
    public PasswordCallback(String prompt, boolean echoOn) {
        super();
        setPrompt(prompt);
        this.echoOn = echoOn;
    }

    /**
     *返回一个字符串提示输入的密码。
     *
     *
     * @return 字符串提示输入密码
     *
     *
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * 返回一个标志，显示密码是否会回音到用户返回的输入。

     *
     * @return 布尔，指示密码是否应回声给用户返回的输入
     *
     */
    public boolean isEchoOn() {
        return echoOn;
    }

    /**
     * 设置接收到的密码。
     * 链接当前密码到此密码。
     *
     * @param inputPassword 输入密码
     * 返回密码获取密码

     * 输入密码

     */
    public void setPassword(char[] inputPassword) {
        if (inputPassword == null) {
            // A null argument resets the stored password to null, so getPassword returns null
            // again.
            this.inputPassword = inputPassword;
        } else {
            this.inputPassword = new char[inputPassword.length];
            // Because the array is copied, the caller may wipe its own array afterwards without
            // losing the stored password.
            System.arraycopy(inputPassword, 0, this.inputPassword, 0, this.inputPassword.length);
        }
    }

    /**
     * 返回密码设置的密码。
     *  返回密码
     *
     *
     * @return 密码所设定的密码，如果该方法尚未调用
     */
    public char[] getPassword() {
        char[] rtrnPassword = null;
        if (this.inputPassword != null) {
            rtrnPassword = new char[this.inputPassword.length];
            System.arraycopy(this.inputPassword, 0, rtrnPassword, 0, rtrnPassword.length);
        }
        return rtrnPassword;
    }

    /**
     * 清除存储在密码。
     * 清除密码
     */
    public void clearPassword() {
        // Zeroes the stored array in place but keeps it, so a later getPassword returns that many
        // '\0' characters rather than null.
        if (inputPassword != null) {
            Arrays.fill(this.inputPassword, (char) 0);
        }
    }
}
