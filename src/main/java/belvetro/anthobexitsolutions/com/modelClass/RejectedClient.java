/*
 * Immutable pair of an image value and a client name, both fixed by the constructor.
 */
package belvetro.anthobexitsolutions.com.modelClass;

public class RejectedClient {
    private int clientImage;
    private String clientName;

    /**
     * The Integer argument is unboxed into an int field, so passing null throws
     * NullPointerException.
     */
    public RejectedClient(Integer clientImage,String  clientName){
        this.clientImage = clientImage;
        this.clientName = clientName;
    }
    public Integer getClientImage(){
        return clientImage;
    }
    public String getClientName(){
        return clientName;
    }
}
