/*
 * Models a player for the ranking and profile screens, and wraps the account web calls: log-on,
 * sign-up, profile update, password reminder, score saving and ranking. Each call builds form
 * parameters, adds the API key from resources (except the ranking call), runs a WebClient against
 * a URL from string resources and reads the reply as text. A reply starting with "{" means
 * success; any other non-empty reply is read as an integer code, while unparsable or empty replies
 * keep a negative default. logOn, updateProfil and logOut work with the session held in
 * HomeActivity.user.
 */
package com.dalvimex.trouverlemot.model;

import android.content.Context;
import android.util.Pair;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.ui.HomeActivity;
import com.dalvimex.trouverlemot.utils.JsonUtils;
import com.dalvimex.trouverlemot.utils.StringUtils;
import com.dalvimex.trouverlemot.utils.web.WebClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class User {

	/**
	 * These keys are shared by the JSON replies and the request form fields.
	 */
	public static final String USER_ID = "user_id";
	public static final String ID = "id";
	public static final String NOM = "nom";
	public static final String PRENOM = "prenom";
	public static final String EMAIL = "email";
	public static final String TEL = "tel";
	public static final String SCORE = "score";
	public static final String RANK = "rank";
	public static final String PASSWORD = "password";
	public static final String CIN = "cin";
	public static final String ME = "me";



	private int id;
	private String nom;
	private String prenom;
	private String email;
	private String tel;
	private int score;
	private String rank;
	private boolean me;
	
	/**
	 * Any string that StringUtils.isStringEmpty reports as empty is stored as "" instead, so the
	 * getters and getCompleteName work on those values directly.
	 */
	public User(int id, String nom, String prenom,String email, String tel,
			int score, String rank, boolean me) {
		super();
		this.id = id;
		if(StringUtils.isStringEmpty(nom)){
			this.nom = "";
		}else{
			this.nom = nom;
		}
		if(StringUtils.isStringEmpty(prenom)){
			this.prenom = "";
		}else{
			this.prenom = prenom;
		}
		if(StringUtils.isStringEmpty(email)){
			this.email = "";
		}else{
			this.email = email;
		}
		if(StringUtils.isStringEmpty(tel)){
			this.tel = "";
		}else{
			this.tel = tel;
		}
		this.score = score;
		if(StringUtils.isStringEmpty(rank)){
			this.rank = "";
		}else{
			this.rank = rank;
		}
		this.me = me;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the nom
	 */
	public String getNom() {
		return nom;
	}

	/**
	 * @param nom the nom to set
	 */
	public void setNom(String nom) {
		this.nom = nom;
	}

	/**
	 * @return the prenom
	 */
	public String getPrenom() {
		return prenom;
	}

	/**
	 * @param prenom the prenom to set
	 */
	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}
	
	

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	

	/**
	 * @return the tel
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * @param tel the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Joins nom and prenom with a space and caps the result at 25 characters. For example, 15 + 1
	 * + 12 = 28 characters becomes the first 22 plus "...", 25 in all; a 24-character name is kept
	 * as it is.
	 */
	public String getCompleteName(){
		String result = nom +" "+ prenom;
		if(result.length()>= 25){
			result = result.substring(0, 22)+"...";
		}
		return result;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the rank
	 */
	public String getRank() {
		return rank;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(String rank) {
		this.rank = rank;
	}

	/**
	 * @return the me
	 */
	public boolean isMe() {
		return me;
	}
	
	/**
	 * @param me the me to set
	 */
	public void setMe(boolean me) {
		this.me = me;
	}
	
	
	////////////////////// By Web

	/**
	 * Parse Response User
	 */
	private static User parseUser(String Response) {
		// Returns null for an empty reply or when parsing fails, since the exception is swallowed.
		// Absent fields fall back to id -1, score 0 and me false.
		User user = null;
		try {
			if (!StringUtils.isStringEmpty(Response)) {
				JSONObject jObject = new JSONObject(Response);
				user = new User(JsonUtils.setIntAttribute(ID, jObject, -1),
						JsonUtils.setStringAttribute(NOM, jObject, null),
						JsonUtils.setStringAttribute(PRENOM, jObject, null), 
						JsonUtils.setStringAttribute(EMAIL, jObject, null),
						JsonUtils.setStringAttribute(TEL, jObject, null), 
						JsonUtils.setIntAttribute(SCORE, jObject, 0), 
						JsonUtils.setStringAttribute(RANK, jObject, null),
						JsonUtils.setBooleanAttribute(ME, jObject, false));
			}
		} catch (Exception e) {

		}
		return user;
	}
	
	/**
	 * Clears the static session fields that HomeActivity reads; no server call is made.
	 */
	public static void logOut() {
		HomeActivity.user = null;
		HomeActivity.user_isConnected = false;
	}
	
	/**
	 * Authentification
	 * 
	 * Parameters : 
	 * email :  (String)
	 * password :  (String)
	 * apikey :  (String)
	 *
	 * Returns:
	 * 1 et l'utilisateur si la reponse est un objet JSON,
	 * sinon le code d'erreur renvoye (-4 si aucune reponse)
	 */
	public static Pair<Integer, User> logOn(Context context,String email,String pwd){
		// -4 stays when the server sends nothing, or sends a body that is neither JSON nor a
		// number.
		int response =  -4;
		User user = null;
		ArrayList<NameValuePair> getParameters = new ArrayList<NameValuePair>();
		getParameters.add(new BasicNameValuePair(User.EMAIL, ""+email));
		getParameters.add(new BasicNameValuePair(User.PASSWORD, ""+pwd));
		getParameters.add(new BasicNameValuePair("apikey", ""+context.getString(R.string.API_KEY)));
		WebClient webClient = new WebClient(context.getString(R.string.AUTHENTIFICATION_URL),getParameters);
		webClient.execute(Constants.HTTP_METHOD_POST);
		String Response = webClient.getStringResponse();
		if (!StringUtils.isStringEmpty(Response)) {
			// The result is 1 even if parseUser then fails, so callers must also check the User
			// for null.
			if (Response.startsWith("{")) {
				response = 1;
				user = parseUser(Response);
			} else {
				try {
					response = Integer.parseInt(Response);
				} catch (Exception e) {

				}
			}
		}
		return new Pair<Integer, User>(response, user);
	}
	
	
	
	
	/**
	 * Inscription
	 * 
	 * Parameters : 
	 * email :  (String)
	 * nom :  (String)
	 * prenom :  (String)
	 * tel :  (String)
	 * password :  (String)
	 * apikey :  (String)
	 *
	 * Returns:
	 * Code renvoye par le serveur, -1 si la reponse est vide ou invalide
	 */
	public static int signUp(Context context,String nom,String prenom,String tel,String password,String email){
		int response = -1;
		ArrayList<NameValuePair> getParameters = new ArrayList<NameValuePair>();
		getParameters.add(new BasicNameValuePair(User.EMAIL, ""+email));
		getParameters.add(new BasicNameValuePair(User.NOM, ""+nom));
		getParameters.add(new BasicNameValuePair(User.PRENOM, ""+prenom));
		getParameters.add(new BasicNameValuePair(User.TEL, ""+tel));
		getParameters.add(new BasicNameValuePair(User.PASSWORD, ""+password));
		getParameters.add(new BasicNameValuePair("apikey", ""+context.getString(R.string.API_KEY)));
		WebClient webClient = new WebClient(context.getString(R.string.INSCRIPTION_URL),getParameters);
		webClient.execute(Constants.HTTP_METHOD_POST);
		String Response = webClient.getStringResponse();
		if (!StringUtils.isStringEmpty(Response)) {
			try {
				// The body must be exactly an integer. Integer.valueOf rejects surrounding
				// whitespace, which leaves -1.
				response = Integer.valueOf(Response);
			} catch (Exception e) {

			}
		}
		return response;
	}
	
	/**
	 * Update Profil
	 * 
	 * Parameters : 
	 * id (String)
	 * email :  (String)
	 * password :  (String)
	 * nom :  (String)
	 * prenom :  (String)
	 * tel :  (String)
	 * apikey :  (String)
	 *
	 * Returns:
	 * 1 si la reponse est un objet JSON, sinon le code renvoye (-1 si la reponse est vide ou invalide)
	 */
	public static int updateProfil(Context context,int id, String email, String password, String nom, String prenom, String tel){
		int output = -1;
		ArrayList<NameValuePair> getParameters = new ArrayList<NameValuePair>();
		// Requires a logged-in HomeActivity.user. Only fields that are non-empty and differ from
		// the cached user are sent. The password is sent whenever it is given.
		if(!StringUtils.isStringEmpty(email) && !StringUtils.isEquals(email, HomeActivity.user.getEmail())){
			getParameters.add(new BasicNameValuePair(User.EMAIL, ""+email));
		}
		if(!StringUtils.isStringEmpty(password)){
			getParameters.add(new BasicNameValuePair(User.PASSWORD, ""+password));
		}
		if(!StringUtils.isStringEmpty(nom) && !StringUtils.isEquals(nom, HomeActivity.user.getNom())){
			getParameters.add(new BasicNameValuePair(User.NOM, ""+nom));
		}
		if(!StringUtils.isStringEmpty(prenom) && !StringUtils.isEquals(prenom, HomeActivity.user.getPrenom())){
			getParameters.add(new BasicNameValuePair(User.PRENOM, ""+prenom));
		}
		
		if(!StringUtils.isStringEmpty(tel) && !StringUtils.isEquals(tel, HomeActivity.user.getTel())){
			getParameters.add(new BasicNameValuePair(User.TEL, ""+tel));
		}
		
		// id and apikey are always sent, so an update with nothing changed still reaches the
		// server.
		getParameters.add(new BasicNameValuePair(User.ID, ""+id));
		getParameters.add(new BasicNameValuePair("apikey", ""+context.getString(R.string.API_KEY)));
		WebClient webClient = new WebClient(context.getString(R.string.UPDATEPROFILE_URL),getParameters);
		webClient.execute(Constants.HTTP_METHOD_POST);
		String Response = webClient.getStringResponse();
		// A reply starting with "{" counts as success (1); the content of that JSON is not read.
		if (!StringUtils.isStringEmpty(Response) && Response.startsWith("{")) {
				
				// The cached user is refreshed only when no password was given. A call that
				// changes the password leaves the local name, email and phone as they were, even
				// if the server accepted new ones.
				if(StringUtils.isStringEmpty(password)){
					if(!StringUtils.isStringEmpty(email)){
						HomeActivity.user.setEmail(email);
					}
					if(!StringUtils.isStringEmpty(nom)){
						HomeActivity.user.setNom(nom);
					}
					if(!StringUtils.isStringEmpty(prenom)){
						HomeActivity.user.setPrenom(prenom);
					}
					if(!StringUtils.isStringEmpty(tel)){
						HomeActivity.user.setTel(tel);
					}
				}
				
				output = 1;
		} else if (!StringUtils.isStringEmpty(Response)) {
			try {
				// Any other reply is returned as a numeric code; a non-numeric body keeps -1.
				output = Integer.parseInt(Response);
			} catch (Exception e) {

			}
		}
		return output;
	}
	
	/**
	 * Mot de passe oublier
	 * 
	 * Parameters : 
	 * email :  (String)
	 * apikey:  (String)
	 *
	 * Returns:
	 * Code renvoye par le serveur, -1 si la reponse est vide ou invalide
	 */
	public static int forgetPassWord(Context context,String email){
		int response = -1;
		ArrayList<NameValuePair> getParameters = new ArrayList<NameValuePair>();
		getParameters.add(new BasicNameValuePair(User.EMAIL, ""+email));
		getParameters.add(new BasicNameValuePair("apikey", ""+context.getString(R.string.API_KEY)));
		WebClient webClient = new WebClient(context.getString(R.string.FORGET_PASSWORD_URL),getParameters);
		webClient.execute(Constants.HTTP_METHOD_POST);
		String Response = webClient.getStringResponse();
		if (!StringUtils.isStringEmpty(Response)) {
			try {
				// As in signUp, the whole body must parse as an integer, otherwise -1 is returned.
				response = Integer.valueOf(Response);
			} catch (Exception e) {

			}
		}
		return response;
	}
	

	////////////////////// Save Score
	
	/**
	 * Save Score
	 * 
	 * Parameters : 
	 * score : (String) 
	 * id : (String) 
	 * apikey : (String)
	 *
	 * Returns:
	 * Code renvoye par le serveur, -1 si la reponse est vide ou invalide
	 */
	public static int saveScore(Context context, String score, int user_id) {
		int result = -1;
		ArrayList<NameValuePair> getParameters = new ArrayList<NameValuePair>();
		getParameters.add(new BasicNameValuePair(User.SCORE, "" + score));
		// The player id goes under the "id" key, while "user_id" is used only by the ranking
		// request.
		getParameters.add(new BasicNameValuePair(User.ID, "" + user_id));
		getParameters.add(new BasicNameValuePair("apikey", ""
				+ context.getString(R.string.API_KEY)));
		WebClient webClient = new WebClient(
				context.getString(R.string.JOUER_URL), getParameters);
		webClient.execute(Constants.HTTP_METHOD_POST);
		String Response = webClient.getStringResponse();
		if (!StringUtils.isStringEmpty(Response)) {
			try {
				result = Integer.valueOf(Response);
			} catch (Exception e) {

			}
		}

		return result;
	}
	////////////////////// Get classement
	
	/**
	 * Get classement
	 * 
	 * Parameters : 
	 * user_id : (String) 
	 *
	 * Returns:
	 * Array JSONObject
	 * 
	 */
	
	public static ArrayList<User> getRank(Context mContext, int user_id){
		// This is the one request sent without an apikey, and user_id goes as a GET parameter. The
		// result is null when the reply is empty or not a JSON array, and an empty list for an
		// empty array.
		ArrayList<NameValuePair> getParameters = new ArrayList<NameValuePair>();
		getParameters.add(new BasicNameValuePair(User.USER_ID,""+user_id));
		WebClient webClient = new WebClient(mContext.getString(R.string.CLASSEMENT_URL),getParameters);
		webClient.execute(Constants.HTTP_METHOD_GET);
		return parseRank(webClient.getStringResponse());
	}
	
	private static ArrayList<User> parseRank(String Response) {
		ArrayList<User> list = null;
		try {
			if (!StringUtils.isStringEmpty(Response)) {
				JSONArray jArray = new JSONArray(Response);
				if (jArray.length() != 0) {
					list = new ArrayList<User>();
					// p holds the previous entry's score. Starting at -1, the first entry counts
					// as a new score unless its own score is -1.
					int p =-1;
					for (int i = 0; i < jArray.length(); i++) {
						// Elements that are not objects are skipped but still advance i, so they
						// shift the default positions of later entries.
						JSONObject jObject = jArray.optJSONObject(i);
						if (jObject != null) {
							// Ties are detected only against the previous entry. When the score
							// changes, the default rank is the 1-based position; a tie defaults to
							// "-". For example, scores 50, 40, 40, 30 give "1", "2", "-", "4"
							// unless the server sends a rank.
							if(JsonUtils.setIntAttribute(SCORE,jObject, 0) != p){
								p =JsonUtils.setIntAttribute(SCORE,jObject, 0);
								// Email and tel are passed as null and become "" in the
								// constructor. "me" is read here as a number, with non-zero
								// meaning true, whereas parseUser reads it as a boolean.
								list.add(new User(JsonUtils.setIntAttribute(ID,jObject, -1),
										JsonUtils.setStringAttribute(NOM,jObject, null),
										JsonUtils.setStringAttribute(PRENOM,jObject, null),null,null,
										JsonUtils.setIntAttribute(SCORE,jObject, 0),
										JsonUtils.setStringAttribute(RANK,jObject, ""+(i + 1)),
										jObject.optInt(ME) != 0));
							}else{
							list.add(new User(JsonUtils.setIntAttribute(ID,jObject, -1),
									JsonUtils.setStringAttribute(NOM,jObject, null),
									JsonUtils.setStringAttribute(PRENOM,jObject, null),null,null,
									JsonUtils.setIntAttribute(SCORE,jObject, 0),
									JsonUtils.setStringAttribute(RANK,jObject, "-"),
									jObject.optInt(ME) != 0));
							}
						}
					}
				} else {
					list = new ArrayList<User>();
				}
			}
		} catch (Exception e) {
			// A parse error partway through the array returns the entries built so far, since list
			// was assigned before the loop.
			e.printStackTrace();
		}
		return list;
	}
	
	
}
