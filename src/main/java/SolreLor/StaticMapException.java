/*
 * Checked exception that keeps the URL that failed to load and the cause, whose message is copied
 * at construction; printStackTrace prints the cause's trace before its own.
 */
package SolreLor;

public class StaticMapException extends Exception{
	private static final long serialVersionUID = -7300109048608913310L;
	
	private String URL, error;
	private Exception e;
	
	public StaticMapException(String URL, Exception e){
		super("Error al acceder a la url:\n"+URL);
		this.URL = URL;
		this.e = e;
		error = e.getMessage();
	}
	
	public String getUrl(){return URL;}
	public String getError(){return error;}
	
	public void printStackTrace(){
		e.printStackTrace();
		super.printStackTrace();
	}
}
