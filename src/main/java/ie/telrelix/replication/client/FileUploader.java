/*
 * Uploads one local file to the replication web service in blocks, sending each as Base64 text in
 * an "UploadFile" SOAP call. A ReplicationContext supplies the block size, organisation and
 * handheld IDs and the service URL. One request object is reused for every call, and only its
 * data, offset and status change between calls. Uploading stops at the end of the file or at the
 * first acknowledgement other than "ok", and that last acknowledgement is returned.
 */
package ie.telrelix.replication.client;

import android.util.Base64;

import ie.telrelix.clientlib.webservices.soap.SoapClient;
import ie.telrelix.replication.client.service.UploadFileRequestInfo;
import ie.telrelix.replication.client.service.UploadFileResponseInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

public class FileUploader {
	private static final Logger logger = LoggerFactory.getLogger(FileUploader.class);

	private ReplicationContext m_Context;

	public FileUploader(ReplicationContext context) {
		m_Context = context;
	}

    public String UploadFile(String filename, String filepath) throws Exception {
        logger.debug("Preparing to upload file: "+filename);

        String ret = "ok";
        SoapClient soapClient = new SoapClient();

        UploadFileRequestInfo reqInfo = new UploadFileRequestInfo();

        String fullFilepath = filepath;
        // Adds "/" only when the path doesn't already end with one. For an empty path, lastIndexOf
        // gives -1, which equals length - 1, so the bare filename is used.
        if (fullFilepath.lastIndexOf("/") != fullFilepath.length() - 1){
            fullFilepath = fullFilepath + "/";
        }

        fullFilepath += filename;

        // The block size is the most bytes sent per call, and a negative value makes this
        // allocation throw.
        byte[] buffer = new byte[m_Context.getFileBlockSize()];
        long totalFileLen = 0;
        int bytesRead = 0;
        int offset = 0;
        BufferedInputStream reader = null;

        try {
            File fileToUpload = new File(fullFilepath);
            totalFileLen = fileToUpload.length();
            reader = new BufferedInputStream(new FileInputStream(fileToUpload));
        } catch (Exception ex) {
            throw new FileNotFoundException("File Upload Error: Could not open file "+fullFilepath);
        }

        try {
            reqInfo.set_organisationID(m_Context.getOrganisationID());
            reqInfo.set_filename(filename);
            reqInfo.set_hhId(m_Context.getHandHeldID());

            // An empty file skips the loop and returns "ok" without making a call. With a block
            // size of 4096 and a 10000-byte file, if each read fills the buffer, offsets 0 and
            // 4096 go as "partial" and offset 8192, carrying 1808 bytes, goes as "complete".
            while (offset < totalFileLen && ret.equalsIgnoreCase("ok")) {
                bytesRead = reader.read(buffer);
                String read64String = Base64.encodeToString(buffer, 0, bytesRead, Base64.DEFAULT);
                reqInfo.set_base64String(read64String);
                // The offset sent is where this block starts. It advances afterwards so that the
                // completion test sees where this block ends.
                reqInfo.set_offset(offset);
                offset += bytesRead;

                if (offset >= totalFileLen) {
                    reqInfo.set_status("complete");
                }
                else {
                    reqInfo.set_status("partial");
                }

                XmlPullParser responseParser = soapClient.parseResponse(
                        soapClient.callWebserviceEx(m_Context.getWebserviceUrl(),
                                "UploadFile", reqInfo));

                UploadFileResponseInfo respInfo = new UploadFileResponseInfo();
                respInfo.parseXML(responseParser);
                ret = respInfo.get_ack();
            }

            reader.close();
        } catch (Exception ex) {
            if (reader != null) {
                reader.close();
            }
            throw ex;
        }

        return ret;
    }
}
