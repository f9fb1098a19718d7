/*
 * Wraps a Dropbox files-request client passed at construction; call returns the string true and
 * run does nothing.
 */
package br.com.garvizo.util;

import com.dropbox.core.v2.files.DbxUserFilesRequests;

import java.util.concurrent.Callable;

public class ThreadDropBox extends Thread implements Callable<String> {

    private DbxUserFilesRequests dbxFilesRequest;


    public ThreadDropBox(DbxUserFilesRequests dbxFilesRequest){
        this.dbxFilesRequest = dbxFilesRequest;

    }

    @Override
    public String call() {
        return "true";
    }

    @Override
    public void run() {
    }
}
