// Stand-in for the base library's AMSLanguageValue (not served): the languages the app offers.
package com.appmysite.baselibrary.language

class AMSLanguageModel(val name: String, val title: String, val code: String)

class AMSLanguageValue {
    val allLanguages =
        listOf(
            AMSLanguageModel("English", "English", "en"),
            AMSLanguageModel("Arabic", "العربية", "ar"),
            AMSLanguageModel("Portuguese", "Português", "pt"),
            AMSLanguageModel("Portuguese (Brazil)", "Português (Brasil)", "pt-BR"),
            AMSLanguageModel("Chinese (Simplified)", "简体中文", "zh-CN"),
        )
}
