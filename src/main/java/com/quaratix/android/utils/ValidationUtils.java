/*
 * Stateless checks for form input and picked files: email, phone, password rules, minimum length,
 * document extensions, file size limits and empty strings or lists.
 */
package com.quaratix.android.utils;

import android.util.Patterns;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class ValidationUtils {

    public static boolean isValidEmail(String emailString) {
        return Patterns.EMAIL_ADDRESS.matcher(emailString).matches();
    }

    public static boolean isValidPassword(String passwordString) {
        // Accepts 8 to 16 characters with at least one digit, one lowercase and one uppercase
        // letter and no whitespace: "Abcdefg1" passes and "abcdefg1" fails.
        return Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?!.*\\s).{8,16}$").matcher(passwordString).matches();
    }

    public static boolean isAtLeastTwoChars(String inputString) {
        return inputString.length() >= 2;
    }

    public static boolean isDocumentFile(String fileName) {

        boolean isPdfFile = getFileExtension(fileName).equals("pdf");
        boolean isDocFile = getFileExtension(fileName).equals("doc") || getFileExtension(fileName).equals("docx") ;

        return isPdfFile || isDocFile;
    }

    private static String getFileExtension(String extension) {
        // With no period lastIndexOf gives -1, so the whole name is returned: "Report.PDF" gives
        // "pdf", and "pdf" alone also counts as a document.
        int period = extension.lastIndexOf(".");
        extension = extension.substring(period + 1, extension.length());

        return extension.toLowerCase();
    }

    public static boolean isFileUnder10Mb(File file) {
        // 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size fails, and a missing file
        // has length 0 and passes.
        return file.length() < 10 * 1024 * 1024;
    }

    public static boolean isFileUnder200Mb(File file) {
        return file.length() < 200 * 1024 * 1024;
    }

    public static boolean isNotEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isValidPhone(String phoneString) {
        return Patterns.PHONE.matcher(phoneString).matches();
    }

    public static boolean isNotEmptyString(String string){
        return string != null && !string.isEmpty();
    }

    public static boolean isFileUnder10MbLimit(File file) {
        return (file.length() < 10 * 1024 * 1024);
    }
}
