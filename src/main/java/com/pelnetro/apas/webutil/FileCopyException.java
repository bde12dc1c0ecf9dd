/*
 * An IOException subtype whose only constructor takes a message.
 */
package com.pelnetro.apas.webutil;

import java.io.IOException;

public class FileCopyException extends IOException {


    public FileCopyException(String message){
        super(message);
    }
}
