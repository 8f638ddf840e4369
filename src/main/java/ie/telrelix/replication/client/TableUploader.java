package ie.telrelix.replication.client;

import com.bugfender.sdk.Bugfender;

import ie.telrelix.clientlib.webservices.soap.SoapClient;
import ie.telrelix.replication.client.service.UploadTicketRequestInfo;
import ie.telrelix.replication.client.service.UploadTicketResponseInfo;
import ie.telrelix.replication.recordsetprocessor.RecordsetProcessor;
import ie.telrelix.replication.recordsetprocessor.gtDateTimestamp;
import ie.telrelix.replication.recordsetprocessor.gtRecordset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

/**
 * Pushes locally changed rows of one table to the server in blocks. After each acknowledged block,
 * it marks the sent rows through RecordsetProcessor.
 */
public class TableUploader {
    private static final Logger logger = LoggerFactory.getLogger(TableUploader.class);
    private ReplicationContext context;
    
    /**
     * Class which retrieves data to be uploaded to the server from a local table.
     * Builds recordset using values from local database, passes it to the Webservice
     * via the SoapClient object and parses response.
     * Updates (optional) timestamp or change state of successfully uploaded records.
     */
    public TableUploader(ReplicationContext context){
        this.context = context;
    }
    
     /**
     * Uploads data to server. Retrieves data from local database via RecordsetProcessor
     * Transmits data to server and parses response for success
     * @param tableName - Name of local table
     * @param recordsetName - Name of local recordset to pull from database
     * @param recordsetParams - Parameters for recordset query
     * @param uploadBlockSize - Max number of rows to upload in one call
     * @param  operationName - "Upload", "UploadWithDBID", "CheckedUpload" or "DatedUpload"
     * @param lastDeviceDatabaseId - used if UploadWithDBID is called
     * @param parameterNameMap - Contains mapping of local parameter names to the names used on the 
     *                          webservice side
     * @param columnTypes - Column types passed to the RecordsetProcessor
     * @return - The response from the server
     * @throws Exception 
     */
    public String uploadTable(String tableName, String recordsetName, String recordsetParams,
            int uploadBlockSize, String operationName, int lastDeviceDatabaseId, 
            String parameterNameMap, String columnTypes) throws Exception{
        
        // Stays "" when the first CreateRecordset returns null, so a caller receives "" when there
        // is nothing to send.
        String response = "";
        Bugfender.d("DEBUG", "loading table " + tableName + " using operation " + operationName);
        RecordsetProcessor recordsetProcessor = new RecordsetProcessor(context.getLocalDatabase());
                        recordsetProcessor.setColumnTypes(columnTypes);
                        recordsetProcessor.moneyScaleFactor = context.getMoneyScalingFactor();
                        recordsetProcessor.set_RemapLocalNames(false);
                        // A map string of length 0 or 1 is treated as no map, so local column
                        // names are not remapped.
                        if (parameterNameMap.length() > 1){
                            recordsetProcessor.setParameterNameMap(parameterNameMap);
                            recordsetProcessor.set_RemapLocalNames(true);
                        }
                        
                        // Only these four names get past this point. Any other name, including
                        // "insert", throws before a request is built.
                        switch(operationName.toLowerCase()){
                            case "uploadwithdbid": 
                                recordsetProcessor.set_DeviceDatabaseColumnName("int_DeviceDatabaseId");
                                recordsetProcessor.set_DeviceDatabaseId(lastDeviceDatabaseId);
                                recordsetProcessor.UseDatabaseIDKey(true);
                                break;
                            case "upload":
                            case "checkedupload":
                            case "datedupload":
                                recordsetProcessor.UseDatabaseIDKey(false);
                                break;
                            default:
                                String errorMsg = "Table Uploader: Invalid upload operation name for table " + tableName;
                                Bugfender.e("DEBUG", errorMsg);
                                throw new Exception(errorMsg);
                        }
                        
                        SoapClient client = new SoapClient();

                        gtRecordset tableData = null;

                        //Populate UploadTicketRequestInfo
                        UploadTicketRequestInfo request = new UploadTicketRequestInfo();
                        request.setOrganisationID(context.getOrganisationID());
                        request.setDatabaseName(context.getServerDatabaseName());
                        // The server-side table name comes from the context. The tableName
                        // parameter is used for logging and for the local change-state update.
                        request.setTableName(context.getServerTable());
                        request.setHHID(context.getHandHeldID());
                        request.setStatus("ok");
                        
                        if(operationName.equalsIgnoreCase("upload")){
                            request.setOperation("modify");
                        }
                        else if(operationName.equalsIgnoreCase("uploadwithdbid")){
                            request.setOperation("modify");
                        }
                        else if(operationName.equalsIgnoreCase("checkedupload")){
                            request.setOperation("checkedmodify");
                        }
                        else if(operationName.equalsIgnoreCase("datedupload")){
                            request.setOperation("datedmodify");
                        }
                        else if(operationName.equalsIgnoreCase("insert")){
                            request.setOperation("insert");
                        }
                        else{
                            String errorMsg = "Table Uploader: Invalid operation name for Table " + tableName;
                            Bugfender.e("DEBUG", errorMsg);
                            throw new Exception(errorMsg);
                        }  
                        
                        // These are set once before the loop, so every block uses the same column
                        // name and value.
                        recordsetProcessor.set_ChangeStateName("ChangeState");
                        recordsetProcessor.set_ChangeStateValue('P');
                        
                        // The loop repeats only when a block came back exactly full. For example,
                        // with uploadBlockSize 100, blocks of 100 and then 40 make two calls and
                        // stop. If the last block is exactly full, one more CreateRecordset runs
                        // and ends the loop by returning null.
                        do{ /* While the number of uploaded records equals the set upload block size.
                                                         i.e. if more rows may remain to be uploaded */
                            
                            /* Create recordset with the set block size rows from the database. */
                            tableData = recordsetProcessor.CreateRecordset(recordsetName, recordsetParams);
                            
                            // A null recordset must break here, because the loop condition below
                            // dereferences tableData.
                            if (tableData == null){
                                logger.debug("No records for upload. Table " + tableName);
                                break;
                            }
                                
                            request.setRecordset(tableData);

                            XmlPullParser parser = client.parseResponse(client.callWebserviceEx
                                    (context.getWebserviceUrl(),"UploadData", request));
                            
                            UploadTicketResponseInfo ticketInfo = new  UploadTicketResponseInfo();
                            ticketInfo.parseXML(parser);
                            // This is overwritten on every block, so the returned value is the
                            // acknowledgement of the last block sent.
                            response = ticketInfo.get_ack();

                            // Once uploaded successfully, update the change state of the affected records
                            if (response.equalsIgnoreCase("ok"))
                            {   recordsetProcessor.setTimeStampName("TimeStamp");
                                // Each acknowledged block gets a fresh date timestamp under the
                                // fixed column name "TimeStamp".
                                gtDateTimestamp ts = new gtDateTimestamp();
                                recordsetProcessor.setTimeStamp(ts);
                                
                                // This runs only on an "ok" acknowledgement. Any other reply
                                // leaves that block's rows unmarked, and the loop still continues
                                // if the block was full.
                                recordsetProcessor.updateChangeState(tableName, tableData);
                            } 
                        }while (tableData.getRowList().size() == uploadBlockSize);
                        Bugfender.d("DEBUG", "Uploaded table " + tableName + ". Status response: " + response);
        return response;
    }
}
