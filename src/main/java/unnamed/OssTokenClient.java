/*
 * Posts a caller-supplied string to a fixed token path on the host returned by AppConfig's
 * getPushToken, and returns the reply body as UTF-8 text, or null on any failure.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class OssTokenClient {
	/**
	 * Created eagerly when the class loads, so getInstance always returns the same object.
	 */
	private static OssTokenClient instance=new OssTokenClient();
	
	public static OssTokenClient getInstance(){
		return instance;
	}
	
	public String fetchOssToken(String param){
		String data=null;
		try{
			String host=AppConfig.getInstance().getPushToken();
			String url="http://"+host+"/cserver/osstoken";
			// param is turned into bytes with the platform default charset, while the reply is
			// decoded as UTF-8.
			InputStream in = HttpBytesPoster.post(param.getBytes(), url, 60000).getEntity().getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        byte[] buff = new byte[512];
	        int r;

	        // Copies in 512-byte chunks until read returns 0 or less.
	        while ((r = in.read(buff)) > 0) {
	            baos.write(buff, 0, r);
	        }
	        byte[] response=baos.toByteArray();
	        data=null;
	        if (response != null) {
	            data = new String(response, "UTF-8");
	        }

	        baos.close();
	        in.close();

		}catch(Exception ee){
			ee.printStackTrace();
		}
		return data;

	}
}
