package app.royalemaide.android.network.response

/** An API error body: a message and a list of errors, each with its own message. */
class ErrorBody(val message: String, val errors: List<Error>?) {
    class Error(val message: String?)
}
